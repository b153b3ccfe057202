/*
 * Suspending entry point that runs the success screen's own suspending initialization.
 */
package app.connect

import com.zentetro.proxymaster.spacevpn.ui.ConnectSuccessActivity

/**
 * ConnectSuccessActivity 初始化时启动的协程：执行界面的挂起初始化任务。
 */
internal suspend fun connectSuccessInit(context: ConnectSuccessActivity) {
    context.performInit()
}
