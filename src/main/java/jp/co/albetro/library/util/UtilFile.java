/*
 * File helpers: copyFile streams one file into another in BUFFER_SIZE chunks, and
 * getByteListFromFile reads a file into a list of such chunks. Both close their streams in finally
 * through close, which skips null and swallows close failures.
 */
package jp.co.albetro.library.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * ファイルに関するユーティリティ
 *
 */
public class UtilFile {
	/** 分割読み込みの単位（バイト） */
	private static final int BUFFER_SIZE = 8192;

	/**
	 * ファイルをコピー（コピー先は上書き、フォルダがなければ作成）
	 * @param fromPath コピー元
	 * @param toPath コピー先
	 * @return 成功したらtrue
	 */
	public static boolean copyFile(String fromPath, String toPath) {
		File to = new File(toPath);
		// The parent folders are made first because opening the output stream fails without them;
		// if mkdirs fails, that open throws and copyFile returns false.
		if (to.getParentFile() != null) to.getParentFile().mkdirs();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(fromPath);
			out = new FileOutputStream(to);
			byte[] buf = new byte[BUFFER_SIZE];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * ファイルを削除
	 * @param file 対象ファイル
	 * @return 削除したらtrue（存在しない場合はfalse）
	 */
	public static boolean deleteFile(File file) {
		return file.exists() && file.delete();
	}

	/**
	 * ファイルを分割して読み込む
	 * @param file 対象ファイル
	 * @return BUFFER_SIZEごとのバイト配列のリスト、読めない場合は読めた分まで
	 */
	public static ArrayList<byte[]> getByteListFromFile(File file) {
		ArrayList<byte[]> list = new ArrayList<byte[]>();
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] buf = new byte[BUFFER_SIZE];
			int len;
			while ((len = in.read(buf)) != -1) {
				// Each chunk is copied at the length actually read because buf is reused. A
				// 10000-byte file gives chunks of 8192 and 1808 bytes.
				list.add(Arrays.copyOf(buf, len));
			}
		} catch (IOException e) {
		} finally {
			close(in);
		}
		return list;
	}

	private static void close(java.io.Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
		}
	}
}
