/*
 * Holds one name and value pair from a response list, such as the retcode entry that OMApiResponse
 * checks.
 */
package com.melnolin.library.melnolin.io.model;

import java.io.Serializable;

public class OMApiMessage implements Serializable {
	private static final long serialVersionUID = -2002740553123382789L;
	public String pname;
	public String pvalue;
}
