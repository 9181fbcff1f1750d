/*
 * Bridges native game code and Android through static state and calls. onCreate captures the
 * activity as the shared context and fills cached fields with device identifiers, the screen size,
 * the MAC, values from app_config.xml and the package version. It then starts the login,
 * analytics, social and push SDKs. A phone-state listener and a battery receiver keep signal and
 * power current, and getters hand all these values back to the caller. Most actions are posted to
 * a Handler built in onCreate, so onCreate must run first, and onResume must come before onPause.
 */
package com.game.jk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.game.jk.login.ThirdLogin;
import com.game.jk.pay.alipay.AliPayManager;
import com.game.jk.pay.mmpay.MobileMMManager;
import com.game.jk.pay.skypay.SkypayManager;
import com.game.jk.pay.upay.UpayManager;
import com.game.jk.pay.weimipay.WeimiPayManager;
import com.other.umeng.social.CCUMSocialController;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.Gender;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressLint("SimpleDateFormat")
public class UtilsComjni {
	/**
	 * Filled by initPkCode from the launch intent's data and returned by getBootParameters; it
	 * stays null when the data has no "?boot=".
	 */
	public static String pk_code=null;
	/**
	 * Cached strings filled by init; channel starts as "080" but init overwrites it with the
	 * config value, which is null if the key or attribute is absent.
	 */
	private static String imsi="",imei="",macaddress="",osver="",pixel="",version="",channel="080";
	/**
	 * imsi_type is 2 for IMSI prefix 46003, 1 for 46001 or 46010, and 0 otherwise, including a
	 * null IMSI; gameid comes from app_config.xml in init.
	 */
	private static int imsi_type=0,gameid=100,version_code=0;
	private static SimpleDateFormat sdf=null;
	private static UtilsComjni _inst = null;
	/**
	 * Percentages from 0 to 100 that read 100 until the first listener or receiver update.
	 */
	private static int signal=100,power=100;
	private static Context mContext=null;
	/**
	 * 1 means getHid returns the IMSI; init sets 2 when there is no IMSI, so getHid falls back to
	 * the IMEI.
	 */
	private static int mHidType=1;
	/**
	 * Created in onCreate and bound to that thread's looper; every post-based method below needs
	 * it to exist.
	 */
	private static Handler shandler;
	/**
	 * Turns each signal-strength update into a 0-4 level, using GSM asu or, for CDMA, the lower of
	 * two CDMA levels.
	 */
	private static PhoneStateListener mPhoneStateListener = new PhoneStateListener(){
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			int level=0;
			if(signalStrength.isGsm()){
	            int asu = signalStrength.getGsmSignalStrength();
	            // An asu of 99 means unknown and counts as no signal; for example, asu 5 gives
	            // level 2 and signal 50.
	            if (asu <= 2 || asu == 99) level = 0;
	            else if (asu >= 12) level = 4;
	            else if (asu >= 8)  level = 3;
	            else if (asu >= 5)  level = 2;
	            else level = 1;	            
	        }
	        else level=getCdmaLevel(signalStrength);
			// Maps level 0-4 to 0-100, e.g. asu 10 gives level 3 and signal 75.
			signal=level*25;
			super.onSignalStrengthsChanged(signalStrength);
		}
		
	};
	private static BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver() {
		
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only battery changes are handled; any other action is ignored.
				String action = intent.getAction();//获得action
				if(Intent.ACTION_BATTERY_CHANGED.equals(action))//如果是电池发生变化执行若干操作
				{
					//挨个获得所需要的参数 
					int level = intent.getIntExtra("level", 0);//获得电池电量
					int scale = intent.getIntExtra("scale", 100);//获得电池最大值
					// Integer percentage, e.g. level 37 and scale 50 give 74; missing extras fall
					// back to level 0 and scale 100.
					power=level * 100 /scale;
				}
				
			}
	};
	/**
	 * init must come first, because get_channel below returns the channel that init reads from
	 * config, and the Handler must exist before any later post.
	 */
	public static void onCreate(Activity act,String main_activity,Class<?> cls,String thirdClass){
		init(act);
		shandler=new Handler();
		ThirdLogin.initThirdLogin(act,thirdClass);
		AnalyticsConfig.setChannel(get_channel());
		MobclickAgent.updateOnlineConfig(act);
		CCUMSocialController.initSocialSDK(act, main_activity, cls);
		// Reads boot parameters from the intent that launched this activity.
		initPkCode(act.getIntent());
		PushAgent mPushAgent = PushAgent.getInstance(act);
		mPushAgent.enable();
	}
	public static void onCreateView(Context con){
	}
	public static void onActivityResult(int requestCode,int resultCode,Intent data){
		CCUMSocialController.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Unregisters the battery receiver registered in onResume; Android throws
	 * IllegalArgumentException for a receiver that is not registered.
	 */
	public static void onPause(Context con){
		unRegisterPowerReceiver();
		MobclickAgent.onPause(con);
	}
	public static void onResume(Context con){
		registerPowerReceiver();
		MobclickAgent.onResume(con);	
	}
	private static void init(Context context){
		mContext=context;
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getSubscriberId returns null when no SIM is available, which drives imsi_type and
		// mHidType below.
		imsi = mTelephonyMgr.getSubscriberId();
		if(imsi!=null){
			if(imsi.startsWith("46003")) imsi_type=2;
			else if(imsi.startsWith("46001")||imsi.startsWith("46010")) imsi_type=1;
			else imsi_type=0;
		}
		if(imsi==null) mHidType=2;
		imei=mTelephonyMgr.getDeviceId();
		// The listener is registered once here and never removed, so signal keeps updating for the
		// life of the process.
		mTelephonyMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		// Spaces are stripped next, e.g. model "Nexus 5" on SDK 23 becomes "Nexus5ver.23".
		osver=android.os.Build.MODEL+"ver."+android.os.Build.VERSION.SDK_INT;
		osver=osver.replace(" ", "");
        // The context must be an Activity, because the cast on the next line would otherwise
        // throw.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width then height in pixels, e.g. "1080x1920".
        pixel=metrics.widthPixels+"x"+metrics.heightPixels; 
        String str="";
        try 
        {
            // Reads the Wi-Fi MAC from sysfs and keeps the first line with colons removed, e.g.
            // "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; on IOException macaddress stays "".
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address "); 
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            while ((str = input.readLine()) != null)
            {
                if(str!=null)
                {
                    macaddress = str.trim().replace(":", "");// 去空格
                    break;
                }
            }
            input.close();
            pp.destroy();
        } 
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
        // These reads need mContext, which is set at the top of init.
        channel=getAppConfigValue("channel", "value");
        gameid=Integer.parseInt(getAppConfigValue("gameid", "value"));
        // On NameNotFoundException, version keeps "" and version_code keeps 0.
        try {
       	 PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
       	 version=pi.versionName;
       	 version_code=pi.versionCode;
        }     
        catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        } 
        
	}
	public static String getIMEI(){
		return imei;
	}
	public static String getIMSI(){
		return imsi;
	}
	public static int getIMSIType(){
		return imsi_type;
	}
	public static void MobileMMManager_startPay(Activity con,String order,String paycode){
		MobileMMManager.startPay(con, order, paycode);
	}
	
	public static Context get_context(){
		return mContext;
	}
	public static int get_gameid(){
		return gameid;
	}
	public static String get_channel(){
		return channel;
	}
	/**
	 * Declared native callbacks implemented in the game's native library; this class never calls
	 * them.
	 */
	public static native void onQuickPkGame();
	public static native void onThirdLogin(String msg);
	public static native void onPayCanceled();
	/**
	 * Re-parses app_config.xml from assets on every call and takes the first element named key
	 * anywhere under the root. For example, <gameid value="100"/> with ("gameid","value") returns
	 * "100". It returns null when the element or attribute is missing or any parse or IO error
	 * occurs.
	 */
	public static String getAppConfigValue(String key,String name){
		try{  
			InputStream is = mContext.getAssets().open("app_config.xml");  
			DocumentBuilder db = DocumentBuilderFactory.newInstance().  
				newDocumentBuilder();  
			Document doc = db.parse(is);  
			is.close();
			Element ele = doc.getDocumentElement(); 
			NodeList elekey=ele.getElementsByTagName(key);
			if(elekey.getLength()>0){
				Node node=elekey.item(0);
				if(node.getNodeType()==Node.ELEMENT_NODE){
					NamedNodeMap nodemap=node.getAttributes();
					Node namenode=nodemap.getNamedItem(name);
					if(namenode!=null) return namenode.getNodeValue();
				}
			}
		} 
		catch(Exception e){
			e.printStackTrace(); 
		}
		return null;
	}
	private static void initPkCode(Intent intent){
		if(intent!=null){
			String data=intent.getDataString();
			if(data!=null){
				// A link without "?boot=" leaves pk_code null.
				int boot=data.indexOf("?boot=");
				if(boot>=0) pk_code=data.substring(boot+6);
			}
		}
	}
	/**
	 * Grades dBm and Ec/Io separately and returns the worse one, e.g. -80 dBm gives 3, Ec/Io -120
	 * gives 2, and the result is 2.
	 */
	private static int getCdmaLevel(SignalStrength signalStrength) {
		final int cdmaDbm = signalStrength.getCdmaDbm();
	    final int cdmaEcio = signalStrength.getCdmaEcio();
	    int levelDbm;
	    int levelEcio;
	
	    if (cdmaDbm >= -75) levelDbm = 4;
	    else if (cdmaDbm >= -85) levelDbm = 3;
	    else if (cdmaDbm >= -95) levelDbm = 2;
	    else if (cdmaDbm >= -100) levelDbm = 1;
	    else levelDbm = 0;
	
	    // Ec/Io are in dB*10
	    if (cdmaEcio >= -90) levelEcio = 4;
	    else if (cdmaEcio >= -110) levelEcio = 3;
	    else if (cdmaEcio >= -130) levelEcio = 2;
	    else if (cdmaEcio >= -150) levelEcio = 1;
	    else levelEcio = 0;
	
	    return (levelDbm < levelEcio ? levelDbm : levelEcio);
	}
	/**
	 * Battery-change broadcasts are sticky, so registering delivers the current level at once.
	 */
	private static void registerPowerReceiver(){
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		mContext.registerReceiver(mBroadcastReceiver, filter);
	}
	private static void unRegisterPowerReceiver(){
		mContext.unregisterReceiver(mBroadcastReceiver);
	}
	public static String getHid() {
		// Falls back to the IMEI when there is no IMSI, matching mHidType 2.
		return imsi==null?imei:imsi;
	}
	public static int getHidType() {
		return mHidType;
	}
	public static String getMac() {
		return macaddress;
	}
	public static String getTime() {
		// Builds a new formatter on each call; the result is 24-hour local time such as "09:05".
		sdf=new SimpleDateFormat("HH:mm");
		return sdf.format(new Date());
	}
	public static int getPower() {
		return power;
	}
	public static int getSignal() {
		return signal;
	}
	public static String getOSVer() {
		return osver;
	}
	public static String getPixel() {
		return pixel;
	}
	public static String getOpcode() {
		// The operator code is the first five characters, e.g. "46001..." gives "46001"; a
		// shorter or missing IMSI gives "".
		return imsi!=null&&imsi.length()>=5?imsi.substring(0, 5):"";
	}
	public static String getVersion() {
		return version;
	}
	/**
	 * urltype is not used; the download always goes through DownLoadManager with the shared
	 * context.
	 */
	public static void onVersionUpdate(String url,int urltype){
		DownLoadManager.download(mContext,url);
	}
	/**
	 * Posting moves the analytics call from the native caller's thread onto the Handler's thread.
	 */
	public static void umengBeginView(final String name) {
		shandler.post(new Runnable(){
			@Override
			public void run() {
				MobclickAgent.onPageStart(name);
			}
		});
	}
	public static void umengEndView(final String name) {
		shandler.post(new Runnable(){
			@Override
			public void run() {
				MobclickAgent.onPageEnd(name);
			}
		});
	}
	public static void umengSendEvent(final int eventid) {
		shandler.post(new Runnable(){
			@Override
			public void run() {
				// The numeric id is sent as its decimal string, e.g. 12 becomes "12".
				MobclickAgent.onEvent(mContext, ""+eventid);
			}
		});
	}
	public static void umengSendUserInfo(final String userId,final String idSource,final int gender,final int age) {
		shandler.post(new Runnable(){
			@Override
			public void run() {
				// A gender of 0 maps to Male and any other value to Female.
				MobclickAgent.setUserID(mContext,userId,idSource,gender==0?Gender.Male:Gender.Female,age);
			}
		});
	}
	public static void onVibrator(){
		Vibrator vibrator=(Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
		// Waits 100 ms, vibrates 400 ms, waits 100 ms, vibrates 400 ms; a repeat index of -1 plays
		// it once.
		long [] pattern = {100,400,100,400};   // 停止 开启 停止 开启
		vibrator.vibrate(pattern,-1); 
	}
	public static void sendUpaySMS(final String productName,final String desc,final int point,final String paycode) {
		shandler.post(new Runnable(){
			@Override
			public void run() {
				UpayManager.pay(productName, desc, point, paycode);
			}
		});
	}
	public static void sendWeiMiPay(final String order, final String code)
	{
		shandler.post(new Runnable(){
			@Override
			public void run() {
				// WeimiPayManager takes the code before the order, the reverse of this method's
				// parameters.
				WeimiPayManager.pay(mContext, code, order);
			}
		});	
	}
	public static void sendSkyPay(final String orderinfo)
	{
		shandler.post(new Runnable(){
			@Override
			public void run() {
				SkypayManager.pay(orderinfo);
			}
		});	
	}
	public static void sendBaiduPay(final int price, final String paycode) {
		shandler.post(new Runnable(){
			@Override
			public void run() {
				// price goes in as the int code and paycode as the String of
				// BaiduManager_startPay; mContext must be an Activity for the cast.
				BaiduManager_startPay((Activity) mContext, price, paycode);
			}
		});	
	}
	public static void sendMMPay(final String order, final String paycode) {
		shandler.post(new Runnable(){
			@Override
			public void run() {
				MobileMMManager_startPay((Activity) mContext, order,paycode);
			}
		});	
	}
	public static void sendAlipay(final String orderinfo) {
		shandler.post(new Runnable(){
			@Override
			public void run() {
				AliPayManager.getInstance().onAlipay(mContext, orderinfo);
			}
		});
	}
	/**
	 * uri is a package name; any exception, including NameNotFoundException, yields false.
	 */
	public static boolean isInstalled(String uri) {
		 PackageManager pm = mContext.getPackageManager();
		 boolean installed =false;
		try {
			pm.getPackageInfo(uri,PackageManager.GET_ACTIVITIES);
			installed =true;
		} 
		catch(Exception e){
			e.printStackTrace();
			installed =false;
		}
		return installed;
	}

	/**
	 * Returns true as soon as the launch is posted, whether or not an activity starts; failures
	 * are only logged.
	 */
	public static boolean runApp(final String uri) {
		shandler.post(new Runnable(){
			@Override
			public void run() {
				try{
					mContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(uri)));
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return true;
	}
	/**
	 * Holds the most recent dialog; each openWebview replaces the reference with a new one.
	 */
	private static WebviewDialog mWebView=null;
	public static void openWebview(final String url) {
		shandler.post(new Runnable(){
			@Override
			public void run() {
				mWebView=new WebviewDialog(mContext,url);
				mWebView.show();
			}
		});
	}
	public static void openBrower(final String url) {
		shandler.post(new Runnable(){
			@Override
			public void run() {
				try{
					Intent intent = new Intent();        
					intent.setAction(Intent.ACTION_VIEW);    
					Uri content_url = Uri.parse(url);   
					intent.setData(content_url);  
					mContext.startActivity(intent);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static String getBootParameters() {
		return pk_code;
	}
	/**
	 * Splits the part after the first '?' on & and =, or the whole string when there is no '?'.
	 * For example, "a?x=1&y" returns "1" for key x, "" for y and null for z. The literal text
	 * "null" counts as absent, and in "k=a=b" only "a" is returned.
	 */
	public static String getIntentValue(String conStr, String key) {
		if(conStr!=null&&key!=null&&!conStr.equals("null")&&!key.equals("null")){
			String[] args=conStr.substring(conStr.indexOf("?")+1).split("&");
			if(args!=null){
				for(int i=0;i<args.length;i++){
					String[] pair=args[i].split("=");
					if(key.equals(pair[0])){
						return pair.length>1?pair[1]:"";
					}
				}
			}
		}
		return null;
	}
	/**
	 * Scheduling and cancelling both build intents with this action so that their PendingIntents
	 * match.
	 */
	private static final String mPushAction="com.game.jk.push";
	/**
	 * time is a delay in milliseconds added to the current clock, e.g. 60000 fires about a minute
	 * later, waking the device.
	 */
	public static void nativePushMsg(final int id,final String title,final String content,final long time) {
		shandler.post(new Runnable(){
			@Override
			public void run() {
				try{
					AlarmManager alarm=(AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);     
					Intent intent = new Intent();    
					intent.setAction(mPushAction);
					intent.putExtra("title", title);
					intent.putExtra("content", content);
					// The id is the request code, so each id has its own pending push alarm.
					PendingIntent pi=PendingIntent.getBroadcast(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);    
					long nowt=System.currentTimeMillis();
					alarm.set(AlarmManager.RTC_WAKEUP,time+nowt,pi);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	public static void delNativePushMsg(final int id) {
		shandler.post(new Runnable(){
			@Override
			public void run() {
				try{
					AlarmManager alarm=(AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);     
					Intent intent = new Intent();    
					intent.setAction(mPushAction);
					// Intent matching ignores extras, so this rebuilt intent matches the one set
					// in nativePushMsg for this id and cancels it.
					PendingIntent pi=PendingIntent.getBroadcast(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);   
					alarm.cancel(pi);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Always uses notification id 0, so each call replaces the previous one; tapping opens calobj,
	 * and FLAG_AUTO_CANCEL dismisses the notification.
	 */
	public static void sendNotification(Context con,String title,String content,Class<?> calobj,int icon){
		NotificationManager nm = (NotificationManager)con.getSystemService(Context.NOTIFICATION_SERVICE);    
		Notification n = new Notification(icon, "通知",System.currentTimeMillis());    
		Intent intent = new Intent(con,calobj);     
		PendingIntent pi = PendingIntent.getActivity(con, 0, intent,0);    
		n = Notification.Builder.recoverBuilder(con, n).setContentTitle(title).setContentText(content).setContentIntent(pi).build();
		n.flags|=Notification.FLAG_AUTO_CANCEL;   
		n.defaults = Notification.DEFAULT_SOUND; 
		nm.notify(0, n);    
	}
	/**
	 * Returns the push registration id held by the Umeng registrar for the shared context.
	 */
	public static String getUmengDeviceToken() {
		return UmengRegistrar.getRegistrationId(mContext);
	}
	public static void switchAccount() {
		shandler.post(new Runnable(){
			@Override
			public void run() {
				ThirdLogin.switchAccount(mContext);
			}
		});
	}
	/**
	 * Loads the class by name, creates it with its no-argument constructor and invokes startPay
	 * reflectively; a missing class or method, or any exception thrown inside, is caught and
	 * printed.
	 */
	public static void BaiduManager_startPay(Activity act,int code,String uin) {
		try{
			Class<?> actClass= Class.forName("com.game.jk.login.baidu.BaiduManager");
			Method method=actClass.getDeclaredMethod("startPay", Activity.class,int.class,String.class);
			Object obj = actClass.newInstance();
			method.invoke(obj, act,code,uin);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
