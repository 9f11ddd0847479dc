/*
 * Shows each book page as a thumbnail in a horizontal gallery and opens the reading screen at the
 * chosen page. onCreate resolves thumbnail drawables by name, sizes them from the display, and
 * wires buttons for the end page, closing and the cover. The chosen page index is stored on the
 * shared application object. When the screen is not reached from first_screen, the static pindex_
 * settings are also copied into bookcontent's static fields before that activity starts.
 * Background audio follows the application's flag: it stops on pause and restarts on resume, while
 * onStart and onStop bracket an analytics session.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class page_index_screen extends Activity {  
	Gallery gallery;
	/**
	 * Drawable ids indexed by zero-based page number; the array length is the gallery's item
	 * count.
	 */
	Integer[] imageIDs;
	TextView tv_pagenumb;
	Resources res;
	/**
	 * Static so the values persist across instances; the item click handler reads them when it is
	 * not coming from first_screen.
	 */
	static boolean pindex_autoplay;
	static boolean pindex_narrator;
	static boolean pindex_text;
	static boolean pindex_bkaudio;
	static int pindex_pnum;
	StoryApplication storyApp;
	/**
	 * Width plus height in pixels, e.g. 480x800 gives 1280; because it is static, the last
	 * onCreate's value is the one every adapter view uses.
	 */
	static int total;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_index);
        storyApp = (StoryApplication) getApplicationContext(); 
        res= getResources();
        imageIDs = getThumbs();        
        if( storyApp.isIdentifier_bkaudio()){
    	 Background_audio.start_backgr_sound(this, storyApp);	
        }
       // Chooses between the two click behaviours below and decides whether the cover button is
       // shown.
       boolean from_first_screen = getIntent().getBooleanExtra("from_first_screen",false);
       tv_pagenumb = (TextView)findViewById(R.id.tv_page);
        gallery = (Gallery)findViewById(R.id.gallery1);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        	@Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        	   // Coming from the cover flow, only the page index is stored; bookcontent's static
        	   // flags keep whatever values they already had.
        	   if (from_first_screen){
        		   storyApp.setTemp_pagenum(position);
    	            startActivity(new Intent(page_index_screen.this,bookcontent.class));
        			
    		    } else{
    			
       		
    		   storyApp.setTemp_pagenum(position);
    		   bookcontent.pagenumber_id =position;
    		   bookcontent.Autoplay_onoff =pindex_autoplay;
    		   bookcontent.Narration_onoff=pindex_narrator;
    		   bookcontent.Text_onoff=pindex_text;
    		   bookcontent.Background_onoff=pindex_bkaudio;
    		   startActivity(new Intent(page_index_screen.this,bookcontent.class));
    		
        }}});
        
        gallery.setOnItemSelectedListener(new MyOnItemSelectedListener());
        // The label starts at the first page, and the selection listener updates it as the gallery
        // scrolls.
        tv_pagenumb.setText("Page 1");
        
         DisplayMetrics dm = new DisplayMetrics();
         getWindowManager().getDefaultDisplay().getMetrics(dm);
         int width = dm.widthPixels;
         int height = dm.heightPixels;
        // screen size measure used to pick thumbnail dimensions
        total =width+height;
        
        ImageButton button_endpage = (ImageButton)findViewById(R.id.img_endpage);
        button_endpage.setOnClickListener(new View.OnClickListener() {
	
	            public void onClick(View view) {
	           
	            	 startActivity(new Intent(page_index_screen.this,endpage_screen.class));	
	            	
		    
                }
            });
        
        ImageButton close = (ImageButton)findViewById(R.id.close_but);
        close.setOnClickListener(new View.OnClickListener() {
    	
            public void onClick(View v) {
           	 finish();
           	}
            });
         ImageButton coverpage = (ImageButton)findViewById(R.id.img_startpage);
        	 coverpage.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	if (!from_first_screen){
	            	startActivity(new Intent(page_index_screen.this,first_screen.class)); }
	           	}
	            });
        	 // The cover button is shown only when the screen is not reached from first_screen,
        	 // which matches the guard in its click handler.
        	 if (!from_first_screen){
        		 coverpage.setVisibility(View.VISIBLE);}
    	     }
	    private Integer[] getThumbs() {
    	// Sized by the MaxPages integer resource, one entry per page.
    	Integer[] thumbs = new Integer[res.getInteger(R.integer.MaxPages)];
    	for (int i=0; i<res.getInteger(R.integer.MaxPages); i++) {
    		// Looks up drawables named thumb0, thumb1 and so on in the package named by the
    		// pacname string; getIdentifier returns 0 when a name is not found.
    		thumbs[i] = getResources().getIdentifier(res.getString(R.string.pacname) + ":drawable/" + "thumb" + i,null,null);
    	}
    	return thumbs;
    }

    public class ImageAdapter extends BaseAdapter {
    	private int itemBackground;
    	private Context context;
    	
    	public ImageAdapter(Context c) {
    		context = c;
    		// Reads the gallery item background from the Gallery1 styleable; the TypedArray is
    		// recycled once the id has been read.
    		TypedArray typedArray = obtainStyledAttributes(R.styleable.Gallery1);
    		itemBackground= typedArray.getResourceId(R.styleable.Gallery1_android_galleryItemBackground,0);
    		typedArray.recycle();
    	}

    	@Override
		public int getCount() {
			return imageIDs.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call builds a new ImageView.
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(imageIDs[position]);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Example: 480x320 sums to 800, so thumbnails are 250x170 pixels; 1280x800 sums to
			// 2080, so they are 400x260.
			if (total<=900)
				imageView.setLayoutParams(new Gallery.LayoutParams(250,170));
		    else
		    	imageView.setLayoutParams(new Gallery.LayoutParams(400, 260));
			imageView.setBackgroundResource(itemBackground);
			return imageView;
		}
     }
    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent,
            View view, int pos, long id) {
        	// Gallery positions start at 0, so position 0 is shown as Page 1.
        	tv_pagenumb.setText("Page "+(pos+1));
        }

        public void onNothingSelected(AdapterView<?> parent) {
          // Do nothing.
        }
    }
    public void onPause(){
   	super.onPause();
	 // Audio is stopped on every pause and started again in onResume.
	 Background_audio.stop_backgr_sound(storyApp);
       }
    @Override
    protected void onResume() {
        super.onResume();
        // Audio restarts only when the application's background-audio flag is on.
        if( storyApp.isIdentifier_bkaudio()){
    	 Background_audio.start_backgr_sound(this, storyApp);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, res.getString(R.string.flurry_id));
}
    @Override
	protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
        
	}    
    
}
