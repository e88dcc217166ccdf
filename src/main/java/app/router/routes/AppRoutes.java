/*
 * Registers the app's URI routes, each a regex pattern mapped to an Activity class with the
 * new-task flag off. Every pattern accepts the same four schemes and any number of word-only
 * subdomain labels before one fixed host, then a literal path. RouteMatcher needs a whole-string
 * match and all paths differ, so any normalized target matches at most one pattern. The order the
 * set yields them in therefore never changes the result.
 */
package app.router.routes;

import app.router.route.Route;
import app.router.route.RouteFactory;
import app.router.route.RouteLoader;

import com.brivifen.xuanshangmao.ui.account.BindAlipayActivity;
import com.brivifen.xuanshangmao.ui.main.activity.HomeActivity;
import com.brivifen.xuanshangmao.ui.main.activity.NewerTaskActivity;
import com.brivifen.xuanshangmao.ui.main.activity.RankListActivity;
import com.brivifen.xuanshangmao.ui.task.activity.BusinessTaskActivity;
import com.brivifen.xuanshangmao.ui.task.activity.CheckTaskActivity;
import com.brivifen.xuanshangmao.ui.task.activity.ManageTaskActivity;
import com.brivifen.xuanshangmao.ui.task.activity.OrderActivity;
import com.brivifen.xuanshangmao.ui.task.activity.PayHeadlineActivity;
import com.brivifen.xuanshangmao.ui.task.activity.PayRefresh2Activity;
import com.brivifen.xuanshangmao.ui.task.activity.TaskDetailActivity;
import com.brivifen.xuanshangmao.ui.task.activity.TaskOrderActivity;
import com.brivifen.xuanshangmao.ui.user.activity.BuyVip2Activity;
import com.brivifen.xuanshangmao.ui.user.activity.MoneyRecordActivity;
import com.brivifen.xuanshangmao.ui.user.activity.UserCenterActivity;

import java.util.Set;

public class AppRoutes implements RouteLoader {

  @Override
  public void register(Set<Route> routeSet) {
    // For example, scheme https with host "m." plus the fixed host, path /user/center/ and a query
    // matches once the trailing slash is dropped. Path /user/center/edit does not match, since no
    // prefix matching is done.
    routeSet.add(RouteFactory.create("(http|https|native|taskapp)://(\\w+\\.)*taskapp\\.example/user/center", false, UserCenterActivity.class));
    routeSet.add(RouteFactory.create("(http|https|native|taskapp)://(\\w+\\.)*taskapp\\.example/user/money", false, MoneyRecordActivity.class));
    routeSet.add(RouteFactory.create("(http|https|native|taskapp)://(\\w+\\.)*taskapp\\.example/user/buyVip", false, BuyVip2Activity.class));
    routeSet.add(RouteFactory.create("(http|https|native|taskapp)://(\\w+\\.)*taskapp\\.example/task/buyHeadline", false, PayHeadlineActivity.class));
    routeSet.add(RouteFactory.create("(http|https|native|taskapp)://(\\w+\\.)*taskapp\\.example/task/check", false, CheckTaskActivity.class));
    // The root path /orderlist and /task/order below lead to different Activities.
    routeSet.add(RouteFactory.create("(http|https|native|taskapp)://(\\w+\\.)*taskapp\\.example/orderlist", false, OrderActivity.class));
    routeSet.add(RouteFactory.create("(http|https|native|taskapp)://(\\w+\\.)*taskapp\\.example/task/manage", false, BusinessTaskActivity.class));
    routeSet.add(RouteFactory.create("(http|https|native|taskapp)://(\\w+\\.)*taskapp\\.example/task/order", false, TaskOrderActivity.class));
    routeSet.add(RouteFactory.create("(http|https|native|taskapp)://(\\w+\\.)*taskapp\\.example/user/buyRefresh", false, PayRefresh2Activity.class));
    routeSet.add(RouteFactory.create("(http|https|native|taskapp)://(\\w+\\.)*taskapp\\.example/task/detail", false, TaskDetailActivity.class));
    // /manageTask and /task/manage are separate routes to different Activities.
    routeSet.add(RouteFactory.create("(http|https|native|taskapp)://(\\w+\\.)*taskapp\\.example/manageTask", false, ManageTaskActivity.class));
    routeSet.add(RouteFactory.create("(http|https|native|taskapp)://(\\w+\\.)*taskapp\\.example/user/bindAlipay", false, BindAlipayActivity.class));
    routeSet.add(RouteFactory.create("(http|https|native|taskapp)://(\\w+\\.)*taskapp\\.example/home/newTask", false, NewerTaskActivity.class));
    routeSet.add(RouteFactory.create("(http|https|native|taskapp)://(\\w+\\.)*taskapp\\.example/home/rankList", false, RankListActivity.class));
    // With no path this matches only the bare host, even with a lone trailing slash, which
    // normalization drops; it never shadows the routes above.
    routeSet.add(RouteFactory.create("(http|https|native|taskapp)://(\\w+\\.)*taskapp\\.example", false, HomeActivity.class));
  }
}
