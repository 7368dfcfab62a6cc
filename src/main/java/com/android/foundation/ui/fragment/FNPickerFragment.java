package com.android.foundation.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.foundation.ui.model.FNUIEntity;
import com.calvolia.fpr.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the "displayArrayList" entities under the "headerTxt" title, with a search field when
 * "isSearchEnable"; a tap chooses the entity and hands an {@link EOPicker} ("eoPicker" extra) to
 * the target fragment's onActivityResult.
 */
public class FNPickerFragment extends Fragment {
	private ArrayList<FNUIEntity> all;
	private final ArrayList<FNUIEntity> shown = new ArrayList<>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fn_picker, container, false);
		Bundle args = requireArguments();
		all = args.getParcelableArrayList("displayArrayList");
		((TextView) view.findViewById(R.id.picker_title)).setText(args.getString("headerTxt"));
		adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
		ListView list = view.findViewById(R.id.picker_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener((parent, item, position, id) -> choose(shown.get(position)));
		EditText search = view.findViewById(R.id.picker_search);
		search.setVisibility(args.getBoolean("isSearchEnable") ? View.VISIBLE : View.GONE);
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				show(s.toString());
			}
		});
		show("");
		return view;
	}

	/** Lists the entities whose text contains text, ignoring case. */
	private void show(String text) {
		shown.clear();
		adapter.clear();
		for (FNUIEntity entity : all) {
			String label = label(entity);
			if (label.toLowerCase(Locale.US).contains(text.toLowerCase(Locale.US))) {
				shown.add(entity);
				adapter.add(label);
			}
		}
	}

	/** The entity's title, or its first detail when it has none (the employee list sets only detail1). */
	private static String label(FNUIEntity entity) {
		return entity.getTitle() != null ? entity.getTitle() : entity.getDetail1();
	}

	/** Closes the picker, then gives the choice to the fragment that opened it. */
	@SuppressWarnings("deprecation")
	private void choose(FNUIEntity entity) {
		ArrayList<FNUIEntity> selected = new ArrayList<>();
		selected.add(entity);
		Fragment target = getTargetFragment();
		int requestCode = getTargetRequestCode();
		getParentFragmentManager().popBackStackImmediate();
		target.onActivityResult(requestCode, Activity.RESULT_OK,
				new Intent().putExtra("eoPicker", new EOPicker(selected, all)));
	}

	/** The picker's result: the chosen entities and the list it showed. */
	public static class EOPicker implements Parcelable {
		private final ArrayList<FNUIEntity> selectedList, updatedList;

		EOPicker(ArrayList<FNUIEntity> selectedList, ArrayList<FNUIEntity> updatedList) {
			this.selectedList = selectedList;
			this.updatedList = updatedList;
		}

		public ArrayList<FNUIEntity> getSelectedList() {
			return selectedList;
		}

		public ArrayList<FNUIEntity> getUpdatedList() {
			return updatedList;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeTypedList(selectedList);
			out.writeTypedList(updatedList);
		}

		public static final Creator<EOPicker> CREATOR = new Creator<EOPicker>() {
			@Override
			public EOPicker createFromParcel(Parcel in) {
				return new EOPicker(in.createTypedArrayList(FNUIEntity.CREATOR), in.createTypedArrayList(FNUIEntity.CREATOR));
			}

			@Override
			public EOPicker[] newArray(int size) {
				return new EOPicker[size];
			}
		};
	}
}
