/*
 * Hosts the game in an Android activity and answers its ActivityHandler callbacks. onCreate draws
 * per-install random settings once, persists them in the "set" preferences, schedules a reminder
 * alarm, and adds the game view. Once a fixed moment has passed, it also adds an ad banner and an
 * interstitial. UI work the game asks for, such as dialogs, toasts and the loading spinner, is
 * posted through runOnUiThread using the small Runnable classes in this package. Screenshots go
 * from saveScreenShot through pixmapToArgb and saveJPEG into a file on external storage, which is
 * then offered to a share intent.
 */
package bazinga.flappyninja.cn;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bazinga.flappyninja.ActivityHandler;
import bazinga.flappyninja.MyGame;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class AndroidLauncher extends AndroidApplication implements ActivityHandler {
    boolean ready;
	boolean notifyLaunch;
	Dialog loadingDialog;
	String adAppKey="YOUR_ADSMOGO_APP_KEY";
	SharedPreferences prefs ;
	/**
	 * Time of the last back press that only showed the hint toast; it starts at 0, so the first
	 * press never exits.
	 */
	long lastBackTime;
	String apo;
	String state;
	AdsMogoLayout adsLayout;
	/**
	 * Game-over count for this activity instance; OngameOver uses it to space out interstitials.
	 */
	int overCount;
	
	/**
	 * Compares the current time with a fixed moment parsed from a constant; ads are set up or
	 * shown only once this returns true. SimpleDateFormat reads the constant in the device's
	 * default time zone, so the switch-over instant depends on it.
	 */
	private static boolean isAfterLaunchDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date to = null;
		try {
			to = sdf.parse("2015-03-25 20:00:00");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date now = new Date();
		Log.d("aaa", "now="+now);
		Log.d("aaa", "begin="+ to);
		if (now.after(to)) {
			Log.d("aaa", "before");
			return true;
		} else {
			Log.d("aaa", "after");
			return false;
		}
	}

	// Converts RGBA pixels to opaque ARGB
	static int[] pixmapToArgb(Pixmap pixmap) {
		final int w = pixmap.getWidth();
		final int h = pixmap.getHeight();

		// Output is row-major, so pixel (x, y) lands at index y * w + x, the layout
		// Bitmap.createBitmap expects when stride equals width.
		int[] argb = new int[w * h];
		int cur = 0;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int p = pixmap.getPixel(x, y);

				// Shifting right by 8 drops the low alpha byte and moves RGB down; the OR forces
				// full alpha and also covers sign bits from the arithmetic shift. Example:
				// 0x11223344 becomes 0xFF112233.
				argb[cur++]=(p >> 8)|0xff000000;
				
			}
		}
		return argb;
	}
	@Override
	public void OngameOver()
	{
		overCount++;
		Log.d("aaa", "play time="+overCount);
		// The count is incremented first, so the ad fires on the 4th, 9th, 14th game over and so
		// on, where the remainder is 4.
		if (overCount%5==4) {
			displayInterstitial();
		}
	}
	@Override
	public void OngameReStart()
	{
	}
	/**
	 * Builds the loading dialog once and caches it in the field, so ShowLoadingTask and
	 * HideLoadingTask act on the same instance; later calls return the cache.
	 */
	public Dialog createLoadingDialog()
	{
		if (loadingDialog == null) {
	        // This local shadows the field until the end of the block, where it is stored.
	        Dialog loadingDialog = new Dialog(this, R.style.myBackgroundStyle);
	        loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题,去掉这行代码.标题会占掉一定的页面.
	        View v = LayoutInflater.from(getApplication()).inflate(R.layout.loading, null);
	        v.setBackgroundColor(Color.WHITE);
	        final ImageView imageLoading = v.findViewById(R.id.imageView1);
			try {   
			 //设置图像以消除抖动   
			 Drawable drawable = imageLoading.getDrawable();   
			 if(drawable instanceof BitmapDrawable)   
			 ((BitmapDrawable) drawable).setAntiAlias(true);   
			 if(drawable instanceof BitmapDrawable)   
			 ((BitmapDrawable) drawable).setDither(true);   
			 if(drawable instanceof BitmapDrawable)   
			 ((BitmapDrawable) drawable).setFilterBitmap(true);   
			 } catch (Exception e) {   
			 e.printStackTrace();   
			 }
	        // On FROYO and later the spin restarts each time the dialog is shown, via
	        // LoadingShowListener; older versions attach the animation to the view up front.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				loadingDialog.setOnShowListener(new LoadingShowListener(this, imageLoading));
			} else {
				// 设置旋转动画
				RotateAnimation rotateAnimation = new RotateAnimation(0, 360 * 6, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setDuration(3000);
				rotateAnimation.setRepeatCount(Animation.INFINITE);
				imageLoading.setAnimation(rotateAnimation);            
			}
	        loadingDialog.setContentView(v);
	        loadingDialog.setCancelable(true);// 设置用户是否可以通过点击back键取消
			this.loadingDialog = loadingDialog;
        }
		return loadingDialog;
	}
	public void displayInterstitial() {
		// initInterstitial is also skipped before that moment, so this check keeps show from
		// running on an uninitialised manager.
		if (isAfterLaunchDate()) {
			AdsMogoInterstitialManager.shareInstance().defaultInterstitialShow(true);
		}
	}
	/**
	 * Returns an obstacle gap adjustment fixed per install. The first call draws one of 10, 15,
	 * 20, 25 or 30 and stores it under "d"; a stored value outside that set falls back to 20.
	 */
	public int getAdjust() {
		SharedPreferences prefs = getSharedPreferences("set", Context.MODE_PRIVATE);
		int d = prefs.getInt("d", -1);
		int adj=20;
		if (d==-1) {
			// nextInt(5) gives 0 to 4, so a draw of 3 yields 10 + 15 = 25.
			adj=10+(new Random().nextInt(5)*5);
			prefs.edit().putInt("d", adj).commit();
			Log.d("aaa", "adj="+adj);
		}else{
			if (d==20||d==15||d==10||d==25||d==30) {
				adj=d;
				Log.d("aaa", "adj="+d);
			}else{
				adj=20;
				Log.d("aaa", "adj=20");
			}
		}
		return adj;
	}
	@Override
	public File getFile() {
		// Returns null when external storage is not mounted, after posting a toast, so callers
		// must check for null.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return new File(Environment.getExternalStorageDirectory(), "ninja_share.png");
		}
		else{
			runOnUiThread(new NoSdCardToast(this));
			return null;
		}
	}

	/**
	 * Days until the reminder fires; onCreate overwrites it from getNotidelay before setting the
	 * alarm.
	 */
	static int notiDelay = 2;

	/**
	 * Same scheme as getAdjust, under key "n": the first call stores 2, 3 or 4 days, and an
	 * unknown stored value falls back to 3.
	 */
	public int getNotidelay() {
		SharedPreferences prefs = getSharedPreferences("set", Context.MODE_PRIVATE);
		int d = prefs.getInt("n", -1);
		int de=3;
		if (d==-1) {
			de=2+(new Random().nextInt(3));
			prefs.edit().putInt("n", de).commit();
			Log.d("aaa", "del="+de);
		}else{
			if (d==2||d==3||d==4) {
				de=d;
				Log.d("aaa", "del="+de);
			}else{
				de=3;
				Log.d("aaa", "del="+de);
			}
		}
		return de;
	}
	MyGame game;
	@Override
	public String getbase64(byte[] bytes) {
		return null;
	}


	@Override
	public byte[] getbase64(String string) {
		return null;
	}
	
	/**
	 * Must run before displayInterstitial can show anything; onCreate calls it only after
	 * isAfterLaunchDate.
	 */
	public void initInterstitial() {
		AdsMogoInterstitialManager.setDefaultInitAppKey(adAppKey);   //初始化默认插屏的appkey
		AdsMogoInterstitialManager.setInitActivity(this);  //为插屏设置上下文
		AdsMogoInterstitialManager.shareInstance().initDefaultInterstitial();   //初始化默认插屏
	}
	@Override
	public void onBackPressed() {
		// Exits only on a second press within 2000 ms of the previous one; otherwise it records
		// the time and shows the hint. killProcess ends the process at once, so onDestroy is not
		// reached on this path.
		if ((System.currentTimeMillis() - lastBackTime) <=2000) {
			try {
				android.os.Process.killProcess(android.os.Process.myPid());
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				// ignore;
			}
		} else {
			lastBackTime = System.currentTimeMillis();
			Toast.makeText(this, R.string.back, Toast.LENGTH_LONG).show();
		}

	}
	/**
	 * One entry is drawn at random on first launch and persisted as "apo2"; apo reads it back.
	 */
	static String[] apoOptions = { "30_75", "30_90", "45_75", "45_90",
			"60_75", "60_90" };
	long startTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getAdjust opens the preferences itself, so it works before prefs is assigned below.
		int adjust=getAdjust();
		startTime=System.currentTimeMillis();
		prefs=getSharedPreferences("set", Context.MODE_PRIVATE);
		ready=true;
		SharedPreferences.Editor editor = prefs.edit();
		// atime becomes 0 or 1 and apo2 one of apoOptions, each written only when missing, so both
		// stay fixed across launches.
		if (prefs.getInt("atime", -1)==-1) {
			int atime=new Random().nextInt(2);
			editor.putInt("atime", atime);
		}
		if (prefs.getString("apo2", "").equals("")) {
			editor.putString("apo2", apoOptions[new Random().nextInt(apoOptions.length)]);
		}
		editor.commit();
		// commit has already written synchronously, so this read sees a value just drawn.
		apo=prefs.getString("apo2", "60_90");
		Log.d("aaa", "a="+apo);
		state="end";
		// getNotidelay persists its choice too, so the delay here is 2, 3 or 4 days and stable per
		// install.
		notiDelay = getNotidelay();
		// One reminder notiDelay days ahead; the same request code lets each launch replace it.
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + notiDelay * AlarmManager.INTERVAL_DAY,
				PendingIntent.getBroadcast(this, 0, new Intent(this, notifyAlarm.class), PendingIntent.FLAG_UPDATE_CURRENT));
		// Set on the static before MyGame is constructed below.
		MyGame.OBSTACLE_GAP_ADJUST = adjust;
		if (isAfterLaunchDate()) {
			initInterstitial();
		}

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
// Create a layout to hold both the game view and the ad banner
		RelativeLayout relativeLayout = new RelativeLayout(this);

// ask for no title, we wanna fullscreen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request and fullscreen flags are applied before setContentView, which
		// Android requires for window features.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

// Add a view with the game
		game = new MyGame(this);
		// initializeForView returns the libGDX render view rather than making it the content view,
		// so it can share the RelativeLayout with the banner.
		View gameView = initializeForView(game, config);
		relativeLayout.addView(gameView);
		
		// Added after the game view, the banner draws on top of it, pinned to the bottom centre.
		if (isAfterLaunchDate()) {
			adsLayout = new AdsMogoLayout(this, adAppKey);
			RelativeLayout.LayoutParams adsMogoLayoutLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			adsMogoLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adsMogoLayoutLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			relativeLayout.addView(adsLayout, adsMogoLayoutLayoutParams);
		}
		setContentView(relativeLayout);

		// A launch from the reminder notification carries from=notify, which
		// notifyAlarm.showNotification puts on its intent.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				String from = intent.getExtras().getString("from");
				if ("notify".equals(from)) {
					notifyLaunch = true;
				}
			}
		}
		// Any exception from tracking is swallowed so it cannot abort startup.
		try {
			trackscreen(true);
		} catch (Exception e) {
			
		}
	}
	@Override
	protected void onDestroy() {
		// Stops the ad layout threads before teardown; adsLayout is null when the banner was never
		// added.
		AdsMogoLayout.clear();
		if (adsLayout != null) {
			adsLayout.clearThread();
		}
		super.onDestroy();
	}
	@Override
	public void onFinishCapture() {
		runOnUiThread(new HideLoadingTask(this));
	}
	/**
	 * Shows the cached loading dialog on the UI thread; onFinishCapture dismisses that same
	 * instance.
	 */
	@Override
	public void onPrepareCapture() {
		runOnUiThread(new ShowLoadingTask(this));
	}

	@Override
	public void onSaveScreenFailed(){
		this.runOnUiThread(new SaveFailToast(this));
	}

	@Override
	public void ongameFirstStart() {
		// Resets startTime, first set in onCreate, when the first game begins.
		startTime = System.currentTimeMillis();
	}


	@Override
	public void rate() {
		runOnUiThread(new RateDialog(this));
	}

	public void saveJPEG(int[] int32Data, int width, int height, OutputStream os) {//将ARGB格式的int[]数据转为位图并以JPEG压缩写出
		Bitmap bitmap = Bitmap.createBitmap(int32Data, width, height, Bitmap.Config.ARGB_8888);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

	}

	@Override
	public void saveScreenShot(Pixmap pixmap) {
	}

	@Override
	public void saveScreenShot(final Pixmap pixmap, boolean ask) {

			if (!ask) {
				try {
					File file = new File(Environment.getExternalStorageDirectory(), "ninja_share.png");
					// The stream closes before the Uri is built, so the file is complete when the
					// share target reads it.
					try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
						saveJPEG(pixmapToArgb(pixmap), pixmap.getWidth(), pixmap.getHeight(), os);
					}

					//uri表示文件的地址
					Uri uri = Uri.fromFile(file);
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("image/*");
					// The share activity is cleared if the task is reset from the launcher, and
					// read access to the stream Uri is granted to the receiver.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					startActivity(intent);

				} catch (Exception e) {
					onSaveScreenFailed();
				}
			} else {
				runOnUiThread(new ShareDialog(this, pixmap));
			}

	}

	@Override
	public void share(MyGame game) {
	}
	@Override
	public void trackError(Throwable e) {}

	@Override
	public void trackscreen(boolean first) {
	}
}
