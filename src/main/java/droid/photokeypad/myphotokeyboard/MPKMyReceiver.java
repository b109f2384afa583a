package droid.photokeypad.myphotokeyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MPKMyReceiver extends BroadcastReceiver {
	
	Context context;
	public static void initImageLoader(Context context) {
		y3.d_2 config = new y3.d_2.b_2(context)
				.z(3)
				.u()
				.v(new v3.c_2())
				.y(z3.b_2.LIFO)
				.t();
		y3.c_2.a().b(config);
	}
	
	/**
	 * Starting an activity from a receiver context needs FLAG_ACTIVITY_NEW_TASK. The "boot" extra
	 * marks this launch path for the target.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Intent myIntent = new Intent(context, MPKStartBootActivity.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myIntent.putExtra("boot", true);
		context.startActivity(myIntent);
		initImageLoader(this.context);
	}

}
