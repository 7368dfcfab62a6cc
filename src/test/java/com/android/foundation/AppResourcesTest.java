/*
 * Robolectric tests that foundation lookups of strings, colors and currency resolve through this
 * app's resources and signed-in user, and that an entity survives a Parcel as its concrete
 * subclass.
 */
package com.android.foundation;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.os.Parcel;

import com.android.foundation.resource.FNResources;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.entity.EOEmpMain;
import com.calvolia.fpr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

	@Test
	public void resolvesThroughTheApplication() {
		assertEquals(R.string.app_name, FNResources.string.get("app_name"));
		// An unknown resource name gives 0 rather than an exception.
		assertEquals(0, FNResources.string.get("no_such_string"));
		assertEquals(Color.WHITE, FNUIUtil.getColor(android.R.color.white));
		String code = FNApplicationHelper.application().currencyCode();
		// "123450" is read as hundredths, giving 1,234.50, prefixed with the signed-in user's
		// currency code.
		assertEquals(code + "1,234.50", FNUtil.formatCurrency("123450", true));
		// The currency code is stripped wherever the flags place it, so only the sign and digits
		// are compared.
		assertEquals("-12.50", FNUtil.formatCurrency("-1250", true, false, true).replace(code, ""));
	}

	@Test
	public void entityParcelRebuildsTheConcreteClass() {
		EOEmpMain emp = new EOEmpMain();
		emp.primaryKey = 7;
		emp.title = "Ann";
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(emp, 0);
		parcel.setDataPosition(0);
		// readParcelable reaches HWEntityObject.CREATOR. That creator reads the class name and
		// then the JSON, so it rebuilds an EOEmpMain rather than the base class, and the cast
		// holds.
		EOEmpMain back = parcel.readParcelable(EOEmpMain.class.getClassLoader());
		assertEquals(7, back.primaryKey);
		assertEquals("Ann", back.title);
	}
}
