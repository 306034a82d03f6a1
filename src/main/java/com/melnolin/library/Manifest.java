package com.melnolin.library;

/**
 * 应用内自定义权限
 */
public final class Manifest {
	 /**
	  * Full permission strings for the Melnolin provider and service, used wherever access is
	  * checked.
	  */
	 public static final class permission {
	        /**
	         * Permission protecting access to the Melnolin provider.
	         */
	        public static final String ACCESS_MELNOLIN_PROVIDER =
	            "com.melnolin.permission.ACCESS_MELNOLIN_PROVIDER";
	        
	        public static final String ACCESS_MELNOLIN_SERVICE =
		        "com.melnolin.permission.ACCESS_MELNOLIN_SERVICE";
	 }
}
