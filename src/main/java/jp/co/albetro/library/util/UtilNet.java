/*
 * Checks connectivity through ConnectivityManager. The host overload also opens a TCP socket and
 * returns true only when the server's first line starts with "+OK". showMessageSettingNetwork
 * shows a dialog whose OK button opens the Wi-Fi settings screen and then runs an optional
 * follow-up Runnable.
 */
package jp.co.albetro.library.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

import jp.co.albetro.library.R;
import jp.co.albetro.library.component.dialog.AlertDialogManager;

/**
 * ネットワークのユーティリティ
 */
public class UtilNet {
	/**
	 * ネットワークの接続を確認する
	 * @param context コンテキスト
	 * @return 接続されている場合 true
	 */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as not
        // connected.
        if(cm.getActiveNetworkInfo() != null) {
            return cm.getActiveNetworkInfo().isConnected();
        }else{
            return false;
        }
    }

    /**
     * ネットワークの接続を確認し指定したホストへ接続できるか確認する
     * @param context コンテキスト
     * @param host 接続先ホスト名
     * @param port 接続先ポート
     * @return 接続できた場合 true
     */
    public static boolean isConnected(Context context, String host, int port) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if( cm.getActiveNetworkInfo() != null )
        {
        	Socket socket = null;
        	try {
        		if( cm.getActiveNetworkInfo().isConnected() ) {
                	// The socket connects and reads on the calling thread. Any connection or read
                	// exception lands in the catch and the method returns false.
                	socket = new Socket(host, port);
                	final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));

                	// Only the first line is read: "+OK ready" gives true and "-ERR" gives false.
                	// If the stream ends before a line, readLine returns null, and the resulting
                	// NullPointerException is caught, giving false.
                	if (in.readLine().matches("^\\+OK.*$")) {
                		return true;
                	}
                	return false;
        		}
			}
        	catch(Exception e){
        		e.printStackTrace();
        	}
        	finally {
        		// Closing the socket also closes its reader, whatever the reply was.
        		try {
        			if( socket != null ) {
        				socket.close();
        			}
        		}
        		catch(Exception e){
        			e.printStackTrace();
        		}
        	}
        }
        return false;
    }

    /**
     * ネットワーク設定のメッセージ
     * @param context コンテキスト
     * @param after 終了時の次のイベント
     */
    public static void showMessageSettingNetwork(final Context context, final Runnable after)
    {
    	 // The message and button label come from the library's string resources, and the title is
    	 // empty.
    	 new AlertDialogManager(context).createDialog("", 0, context.getString(R.string.Toa_Mes_NoConnectsNet), context.getString(R.string.btnLabel_OK),
 				new DialogInterface.OnClickListener()
 				{
 					public void onClick(DialogInterface dialog, int whichButton)
 					{
 						// after runs right after the settings screen is started, not when the user
 						// comes back from it.
 						dialog.dismiss();
 						Intent intent = new Intent( android.provider.Settings.ACTION_WIFI_SETTINGS );
 						context.startActivity(intent);

 						// 次のイベントがあれば
 						if( after != null ){
 							after.run();
 						}
 					}
 				}
 			).show();
    }
}
