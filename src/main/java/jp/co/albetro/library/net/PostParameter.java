package jp.co.albetro.library.net;

import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;

import jp.co.albetro.library.util.UtilFile;

public class PostParameter extends ArrayList<PostParameterItem> {
	/**
	 * Callers must put this same boundary in the request's multipart/form-data Content-Type
	 * header, or the server cannot split the parts.
	 */
	public static final String BOUNDARY = "*****";
	protected static final String twoHyphens = "--";
	protected static final String lineEnd = "\r\n";
	private static final long serialVersionUID = 5890184878248089262L;
	
	public void addParam(String key, Object value) throws Exception {
		this.add(new PostParameterItem(key, value));
	}
	/**
	 * 送信
	 * @param dos
	 * @throws Exception
	 */
	public void writeParam(DataOutputStream dos) throws Exception {
		// Parts are written in list order, and files and strings may be mixed.
		for(PostParameterItem item : this){
			if (item.value instanceof File) {
				_writeParamByte(dos, item);
			} else {
				_writeParamString(dos, item);
			}
		}
		//おしまい
		dos.writeBytes(twoHyphens + BOUNDARY + twoHyphens + lineEnd);
	}
	/**
	 * 送信(文字列)
	 * @param dos
	 * @param item
	 * @throws Exception
	 */
	protected void _writeParamString(DataOutputStream dos, PostParameterItem item) throws Exception {
		// Keys and string values are written as UTF-8, so Japanese text arrives intact.
		String header = "Content-Disposition: form-data; name=\"" + item.key + "\"" + lineEnd;
		dos.write((twoHyphens + BOUNDARY + lineEnd + header + lineEnd + item.value + lineEnd).getBytes("UTF-8"));
	}
	
	/**
	 * 送信(バイトファイル)
	 * @param dos
	 * @param item
	 * @throws Exception
	 */
	protected void _writeParamByte(DataOutputStream dos, PostParameterItem item) throws Exception {
		//ファイル
		String header = "Content-Disposition: form-data; name=\"" + item.key + "\";filename=\"" + item.key + "\"" + lineEnd;	
		// The filename in the header above is the key, not the file's own name.
		dos.write((twoHyphens + BOUNDARY + lineEnd + header + lineEnd).getBytes("UTF-8"));
		//送信のtempファイル作成
		ArrayList<byte[]> tmpList = getBytes((File)item.value);
		//counter
		int max = tmpList.size();
		//変数上書き
		item.value = null;
		//値を設定
		for(int i = 0; i < max; i++){
			//使うバイトデータ
			byte[] ba = tmpList.get(0);
			// Each pass writes the head chunk and then removes it, so written chunks can be freed
			// while the rest are sent. item.value was set to null before the loop, so a second
			// writeParam would send this item as a string part.
			dos.write(ba, 0, ba.length);
			//tempリスト消す
			tmpList.remove(0);
			//ガベコレ
			System.gc();
		}
		//ファイル部分終了
		dos.writeBytes(lineEnd);
	}
	/**
	 * ファイルをバイト分割
	 * @param file
	 * @return
	 */
	protected ArrayList<byte[]> getBytes(File file){
		return UtilFile.getByteListFromFile(file);
	}
	/**
	 * clear
	 */
	@Override
	public void clear(){
		//データがあるなら
		if(!this.isEmpty()){
			//リスト消す
			for(PostParameterItem item : this){
				// Dropping the values releases the file references before the list empties.
				item.value = null;
			}
		}
		//アルセツ
		super.clear();
	}
}
