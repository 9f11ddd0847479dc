/*
 * Shows a title-less dialog after the match game that reports the elapsed time and offers close or
 * try again. The constructor builds the views and formats time_passed as seconds. onClick
 * dismisses the dialog and, through the stored context, opens endpage_screen or a new game_flip.
 */
package com.syveren.library;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

public class custom_dialouge_gamefinished extends Dialog implements View.OnClickListener{

	ImageButton close_button,tryagain_button;
	Context con;
	TextView tv;
	public custom_dialouge_gamefinished(Context context, long time_passed) {
		super(context);
		con = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_finish);
		
		close_button = (ImageButton) findViewById(R.id.but_close_gamefinished);
		tryagain_button = (ImageButton) findViewById(R.id.game_tryagain);
		
		close_button.setOnClickListener(this);
		tryagain_button.setOnClickListener(this);
		
		tv=(TextView) findViewById(R.id.Timing);
		System.out.println("Timing################"+time_passed);
		// Seconds split into minutes and remainder: 125 gives 2 and 5, shown as 02:05; %02d only
		// pads, so 6000 gives 100:00.
		long min=time_passed / 60;
		long sec=time_passed % 60;
		tv.setText("Timing:"+String.format("%02d:%02d", min, sec));
	}

	@Override
	public void onClick(View v) {
		if(v == close_button)
		{
			dismiss();
			con.startActivity(new Intent(con,endpage_screen.class));
		}
		else if(v == tryagain_button)
		{
			dismiss();
			con.startActivity(new Intent(con,game_flip.class));
		}
	}

}
