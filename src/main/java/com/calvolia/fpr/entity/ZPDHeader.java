/*
 * Groups the column header details defined for one page, under the pageId used to look them up.
 */
package com.calvolia.fpr.entity;

import com.calvolia.foundation.HWObject;

import java.util.ArrayList;

public class ZPDHeader extends HWObject {
	public String pageId;
	public ArrayList<ZPDHeaderDetail> headers = new ArrayList<ZPDHeaderDetail>();
}
