/*
 * Shows log entries in a vertical layout: a translucent red bar above a ListView whose adapter
 * renders logList. While a view is attached to a window it registers LogReceiver for broadcasts
 * whose action is this class's name. postLog sends such broadcasts to the app's own package. Each
 * received entry gets a formatted time and is appended to logList, and the list is trimmed once it
 * grows past 1000 entries. The static context is set on attach and cleared on detach, so postLog
 * does nothing while no view is attached.
 */
package com.renritix.logdog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

public class LogTextView extends LinearLayout {
	private static final String TAG = "LogTextView";
	/**
	 * Used both as the receiver's filter action and by postLog, so the two always match.
	 */
	public static final String ACTION_LOG = LogTextView.class.getName();
	private LogReceiver receiver = new LogReceiver();
	private LinkedList<LogData> logList = new LinkedList<LogData>();
	/**
	 * Static and shared by every instance: set by the most recently attached view and cleared by
	 * any detach.
	 */
	private static Context context;
	
	
	/**
	 * One received entry; time is already formatted as HH:mm:ss.SSS when stored.
	 */
	class LogData{
	    public LogData(String tag,String time , String level ,String content){
	        this.tag = tag ;
	        this.time = time ;
	        this.level = level ;
	        this.content = content ;
	    }
	    public String tag ;
	    public String time ;
	    public String level ;
	    public String content ;
	}
	class LogAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return logList.size();
        }

        @Override
        public Object getItem(int position) {
            return logList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView ;
            // ListView hands back a recycled row when it has one; this adapter only ever creates
            // TextViews, so the cast holds.
            if(convertView == null){
                textView = new TextView(getContext());
            }else{
                textView = (TextView) convertView ;
            }
            LogData data = (LogData) getItem(position);
            // A recycled row still carries the previous entry's text, so it is emptied before
            // appending.
            textView.setText("");
            // A row reads like "|-12:00:01.250 MyTag", a line break, then the content and another
            // line break; level is not shown.
            textView.append("|-");
            textView.append(data.time);
            textView.append(" ");
            textView.append(data.tag);
            textView.append("\r\n");

            textView.append(data.content);
            textView.append("\r\n");
            return textView;
        }

    }
	public LogTextView(Context context) {
		super(context);
		init();
	}
	public LogTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public LogTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
	}
	/**
	 * Every constructor goes through here, so the bar and list exist before the view is attached.
	 */
	private void init(){
	    setOrientation(VERTICAL);
		setVerticalScrollBarEnabled(true);
	    initView();
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		context = getContext();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_LOG);
		// From API 33 the receiver is registered as not exported, so only broadcasts from this app
		// arrive; postLog sets the package for that reason.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getContext().registerReceiver(receiver, filter);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pairs with the registration in onAttachedToWindow; clearing the list means a re-attached
		// view starts empty.
		getContext().unregisterReceiver(receiver);
	    logList.clear();
	    context = null;
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
	        int bottom) {
	    super.onLayout(changed, left, top, right, bottom);
	}
	
	private ListView listView;
	private LogAdapter adapter;
	private void initView() {
	    // Guards against building the bar and list twice.
	    if(listView == null ){
	                View view = new View(getContext());
	                view.setTag("bar");
	                LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(
	                        LayoutParams.MATCH_PARENT, 100);
	                // The bar is 100 pixels high, red with alpha 0x44 so content behind it shows
	                // through.
	                view.setBackgroundColor(Color.argb(0x44, 0xff, 0x00, 0x00));
	                addView(view, viewParam);
	                listView = new ListView(getContext());
	                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	                addView(listView, params);

	            adapter = new LogAdapter();
	            listView.setAdapter(adapter);
	    }
	}
	 /**
	  * One formatter and one Date are reused for every entry; a receiver registered without a
	  * Handler runs onReceive on the main thread, so both are only touched there.
	  */
	 public final SimpleDateFormat DATA_FORMAT_TIME = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()) ;
	    public final Date d = new Date() ;
	    class LogReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(ACTION_LOG.equals(intent.getAction())){
                // Intents without a "content" extra are ignored; tag may still be null.
                boolean hasLog = intent.hasExtra("content");
                if(hasLog){
                    String content = intent.getStringExtra("content");
                    String tag = intent.getStringExtra("tag");
                    long curTimeMilles = intent.getLongExtra("time",0);
                    String l = intent.getStringExtra("level");

                    // A missing "time" extra reads as 0 and is replaced by the current time.
                    d.setTime(curTimeMilles == 0 ? System.currentTimeMillis() : curTimeMilles);
                    String t = DATA_FORMAT_TIME.format(d);
                    LogData data = new LogData(tag,t,l==null?"":l,content);
                    logList.add(data);
                    // The size check runs after each add, so the list reaches 1001, drops its
                    // oldest 200 and keeps 801.
                    if(logList.size() > 1000){
                        for(int i = 0; i < 200; i++){
                            logList.removeFirst();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
	/**
	 * 打印内容
	 * 
	 * @param tag
	 * @param content
	 */
	public static void postLog(String tag, String content) {
		// Returns silently before any view has attached, or after one has detached.
		if(context == null)
			return ;
		Log.i(TAG, "postLog " + tag + " " + content);
		Intent intent = new Intent();
		intent.setAction(ACTION_LOG);
		// Restricting the broadcast to this package lets it reach the not-exported receiver.
		intent.setPackage(context.getPackageName());
		intent.putExtra("tag", tag);
		intent.putExtra("time", System.currentTimeMillis());
		intent.putExtra("level", "I") ;
		intent.putExtra("content", content);
		context.sendBroadcast(intent);
	}
}
