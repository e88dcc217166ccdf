package app.router

import android.content.Context
import android.content.Intent
import app.router.route.Route

/**
 * Entry point of the router: every builder it hands out starts through the one Router2, which
 * runs the request through the client's interceptor chain.
 */
class Router private constructor() {

    fun with(context: Context?): Request.Builder = Companion.with(context)

    fun from(context: Context?): Request.Builder = Companion.with(context)

    fun route(context: Context?): Request.Builder = Companion.with(context)

    fun defaultRouteBuilder(context: Context?): Request.Builder = Companion.with(context)

    fun getRoutes(): Set<Route> = RouteStore.getRoutes()

    companion object {
        @JvmField
        val INSTANCE: Router = Router()

        @JvmField
        val instance: Router = INSTANCE

        @JvmField
        val companion: Companion = this

        private val callback: RouteCallback = Router2()

        var client: RouterClient = RouterClient()

        var authChecker: AuthChecker? = null

        val requestCodeRegistry: RequestCodeRegistry = RequestCodeRegistry()

        fun addInterceptor(interceptor: Interceptor) {
            // RouterClient copies its list, so the client is replaced by one with the interceptor added.
            client = client.newBuilder().addInterceptor(interceptor).build()
        }

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
                requestCodeRegistry.dispatchResult(requestCode, resultCode, data)

        fun with(context: Context?): Request.Builder = Request.Builder(context, callback)

        fun from(context: Context?): Request.Builder = with(context)

        fun route(context: Context?): Request.Builder = with(context)

        fun request(context: Context?): Request.Builder = with(context)

        fun newIntent(context: Context?): Request.Builder = with(context)

        fun create(context: Context?): Request.Builder = with(context)

        fun getInstance(): Router = INSTANCE

        fun getInstance(context: Context?): Request.Builder = with(context)
    }
}
