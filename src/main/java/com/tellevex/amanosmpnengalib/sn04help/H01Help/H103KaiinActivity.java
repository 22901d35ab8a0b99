/*
 * Opens a membership web page for whichever button was pressed. onClick_Btn maps the view id to a
 * URL constant from Consts and hands it to UtilIntent.accessURL.
 */
package com.tellevex.amanosmpnengalib.sn04help.H01Help;

import android.os.Bundle;
import android.view.View;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.lib.Consts;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;

import jp.co.albetro.library.util.UtilIntent;

public class H103KaiinActivity extends SNBaseActivity {

// OverrideMethod =======================================================================
	
	@Override public void onCreate( Bundle savedInstanceState ){
		super.onCreate( savedInstanceState );
	}
	
	@Override public View getContentView() throws Exception{
		return this.getViewLayoutInflater( R.layout.h103_kaiin );
	}

	/**
	 * The View passed in is the button that was pressed. Its id alone picks the URL.
	 */
	public void onClick_Btn( View v ){ 
		String url;
		int id = v.getId();
		// library R.id values are not constant, so no switch here
		if( id == R.id.btnKaiin ){
			url = Consts.URL_KA_KAIIN;	
		}
		else if( id == R.id.btnMail ){
			url = Consts.URL_KA_MAIL;
		}
		else if( id == R.id.btnPassword ){
			url = Consts.URL_KA_PASSWOD;	
		}
		else if( id == R.id.btnPasswordConf ){
			url = Consts.URL_KA_PASSWORDCONF;	
		}
		else if( id == R.id.btnTaikai ){
			url = Consts.URL_KA_TAIKAI;	
		}
		else{
			// An id outside the five buttons leaves url null, so no page is opened.
			url = null;
		}
		if( url != null ){
			UtilIntent.accessURL( this, url );
		}
	}
}
