package com.velreno.zxc.customer.util;

import android.content.Context;
import android.text.TextUtils;

public class JumpUtil {
	private final String NEWS = "news";
	private final String PRODUCT = "product";
	private final String ORDER = "order";
	private final String WEB = "web";
	private Context mContext;
	public JumpUtil(Context context) {
		super();
		mContext = context;
	}
	/**
	 * A null or empty uri does nothing.
	 */
	private void jump(String uri) {
		if (TextUtils.isEmpty(uri)) {
			return;
		}

		if (uri.startsWith("http://") || uri.startsWith("https://")) {

		}

		if (uri.startsWith("gb://")) {
			int start = uri.indexOf("gb://")
					+ "gb://".length();
			int end = uri.indexOf("?");
			String mark = uri.substring(start, end);
			if (NEWS.equals(mark)) {
			} else if (PRODUCT.equals(mark)) {
			} else if (ORDER.equals(mark)) {
			} else if (WEB.equals(mark)) {
			}
		}
	}

}
