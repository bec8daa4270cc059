package com.tf.common.util;

import java.nio.charset.Charset;

/**
 * Stand-in for the platform check of the maker's common library, which is not part of this
 * product and is served by no registry. It answers from the running JVM.
 */
public class PlatformCheck {

	/** True when the JVM cannot encode EUC-KR, so text has to go through the default charset. */
	public static boolean useDefaultCharset() {
		return !Charset.isSupported("EUC-KR");
	}
}
