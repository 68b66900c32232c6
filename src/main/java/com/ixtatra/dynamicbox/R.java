package com.ixtatra.dynamicbox;

public final class R {
	public static final class layout {
		public static final int exception_failure = 0x7f030016;
		public static final int exception_loading_content = 0x7f030017;
		public static final int exception_no_internet = 0x7f030018;

	}
	public static final class id {
	    public static final int RelativeLayout1 = 0x7f0a0083;
	    public static final int RelativeLayout2 = 0x7f0a0084;
		public static final int exception_Wrapper = 0x7f0a0085;
		public static final int exception_button = 0x7f0a0088;
		public static final int exception_message = 0x7f0a0087;
		public static final int exception_title = 0x7f0a0086;

	}
}
