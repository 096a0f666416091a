package com.telrito.comm;

import com.telrito.WConstants;
import com.telrito.WInternalConstants;
import com.telrito.value.WVArray;
import com.telrito.value.WVInteger;

/** an error message is an array with an error & kind in it */
class WErrorMessage extends WMessage implements WConstants, WInternalConstants {
	/**
	 * The error code goes at index 0 and the kind, such as kWFGlobal_MethodId_Recv, at index 1.
	 */
	WErrorMessage(int binding, int kind, int error) {
		super(binding, kWFGlobal_MethodId_Method_Error);
		WVArray array = new WVArray();
		array.add(new WVInteger(error));
		array.add(new WVInteger(kind));
		this.value = array;
	}
}
