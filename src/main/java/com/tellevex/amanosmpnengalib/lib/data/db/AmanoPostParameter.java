/*
 * Subclass of PostParameter that adds only a fixed serialVersionUID.
 */
package com.tellevex.amanosmpnengalib.lib.data.db;

import jp.co.albetro.library.net.PostParameter;

public class AmanoPostParameter extends PostParameter {
	private static final long serialVersionUID = -2978954074098745724L;
}
