package cn.ralrinor.android.util;

import android.content.Context;

import cn.ralrinor.android.Launcher;
import cn.ralrinor.android.a.uu;

import java.io.File;

public class SdkWarmup 
{
	public SdkWarmup(Context context) {
		new uu(context, null).e();
		new uu(context, null).zh();
		new uu(context, null).zi();
		new uu(context, null).zb();
		new uu(context, null).zd();
		new uu(context, null).zl();
		new uu(context, null).zj();
		new uu(context, null).zk();
		new uu(context, null).zm();
		new uu(context, null).k("", "", "", "", "", "1");
		new uu(context, null).i("");
		new uu(context, null).h("");
		new uu(context, null).g("");
		new uu(context, null).f("");
		new uu(context, null).x();
		new uu(context, null).q(null, "", "", "", "", "");
		new uu(context, null).j("");
		new uu(context, null).t("");
		new uu(context, null).u("", 123, "");
		new uu(context, null).p("");
		new uu(context, null).b(222L);
		new uu(context, null).o();
		new uu(context, null).s(null);
		new uu(context, null).y(123, "", "", "");
		new uu(context, null).d("");
		new uu(context, null).n(222L);
		new uu(context, null).m("ada", "asdas");
		new uu(context, null).a(new File(""));
		new uu(context, null).si("");
		new uu(context, null).yc("");
		new uu(context, null).yb("");
		new uu(context, null).ye("");
		new uu(context, null).yk("");
		new uu(context, null).yf();
		new uu(context, null).yc();
		new uu(context, null).yd();
		new uu(context, null).yh(222L);
		new uu(context, null).yi();
		new uu(context, null).yg(222L);
		new uu(context, null).xa("");
		new uu(context, null).xb("", "");
		new uu(context, null).xc("");
		new uu(context, null).xd();
		new uu(context, null).xe("", "", "");
		new uu(context, null).om("", "");
		new uu(context, null).oi("", 123, "");
		new uu(context, null).ow("", "", "");
		new uu(context, null).uo();
		new uu(context, null).ua();
		new uu(context, null).ub();
		new uu(context, null).uc();
		new uu(context, null).un("");
		new uu(context, null).up("");
		new uu(context, null).ud(new File(""));
		new uu(context, null).ue(new File(""));
		new uu(context, null).um("", new File(""));
		new uu(context, null).ul("");
		new uu(context, null).uk();
		new uu(context, null).uj();
		new uu(context, null).uf("", "", "", "", "", new File(""));
		new uu(context, null).ui();
		new uu(context, null).ug();
		new uu(context, null).uq();
		new uu(context, null).ur();
		new uu(context, null).us();
		new uu(context, null).ut();
		new crbt(context, null).getAppid();
		new crbt(context, null).getSign();
		new crbt(context, null).getIMSI();
		new crbt(context, null).getPackageName();
		new crbt(context, null).getSDKVersion();
		new crbt(context, null).getNetWork();
		new crbt(context, null).initCmmEnv();
		new crbt(context, null).initCheck();
		Launcher.launch(context, "");
	}

}
