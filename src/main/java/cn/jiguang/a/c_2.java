/*
 * Runnable that, when run, passes its stored context, string and bundle to one of two
 * cn.jiguang.am.c_2 calls, chosen by flag b.
 */
package cn.jiguang.a;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.an.d_2;

final class c_2
  implements Runnable
{
  Context a;
  boolean b;
  String c;
  Bundle d;

  c_2(Context paramContext, boolean paramBoolean, String paramString, Bundle paramBundle)
  {
    this.a = paramContext;
    this.b = paramBoolean;
    this.c = paramString;
    this.d = paramBundle;
  }

  public final void run()
  {
    try
    {
      // Each branch needs its a_2 check on the context to be true; any Throwable goes to d_2.h
      // rather than escaping run.
      if (this.b)
      {
        if (a_2.b(this.a))
        {
          cn.jiguang.am.c_2.a().b(this.a, this.c, this.d);
        }
      }
      else if (a_2.a(this.a))
      {
        cn.jiguang.am.c_2.a();
        cn.jiguang.am.c_2.a(this.a, this.c, this.d);
      }
      return;
    }
    catch (Throwable localThrowable)
    {
      d_2.h("JCoreGobal", "do action error:" + localThrowable.getMessage());
    }
  }
}
