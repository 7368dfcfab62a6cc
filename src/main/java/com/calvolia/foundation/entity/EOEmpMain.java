package com.calvolia.foundation.entity;

import com.calvolia.foundation.HWEntityObject;

/** An employee of the site: primaryKey and display name. */
public class EOEmpMain extends HWEntityObject {

	public String title;
}
