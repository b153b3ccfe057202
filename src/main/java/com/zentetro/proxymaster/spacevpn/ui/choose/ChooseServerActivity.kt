/*
 * Shows the server list that the view model supplies. onCreate wires the adapter, click listeners
 * and observer, then starts a loading-text updater and the list fetch on the IO dispatcher. A tap
 * on a city row launches ServerSelectCoroutine in the view model's scope, with finishAfterAd as
 * the callback that closes the screen. Because it runs in viewModelScope, the selection is not
 * cancelled when the activity's lifecycle scope ends.
 */
package com.zentetro.proxymaster.spacevpn.ui.choose

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.AdvertConfig
import app.choose.ChooseServerViewModel
import app.choose.FastServerClickListener
import app.choose.FinishClickListener
import app.choose.LoadingTextUpdater
import app.choose.ServerListObserver
import app.choose.ServerSelectCoroutine
import app.choose.getServerList
import app.choose.setLoadingText
import app.server.list.CityServerAdapter
import app.server.list.ServerSelectListener
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.zentetro.proxymaster.spacevpn.R
import com.zentetro.proxymaster.spacevpn.bean.IpInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The server list: the fastest server, or one city per row. A pick is stored and closes the screen
 * with RESULT_OK.
 */
class ChooseServerActivity : AdvertConfig() {
    val viewModel by viewModels<ChooseServerViewModel>()
    lateinit var loadingText: TextView
    lateinit var serverAdapter: CityServerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_server)
        // Done first, before the list fetch below is started.
        viewModel.repository.initService(this)
        loadingText = findViewById(R.id.tv_loading)
        // The adapter must exist before the RecyclerView is given it below.
        serverAdapter = CityServerAdapter(ServerSelectListener { server ->
            viewModel.viewModelScope.launch(block = ServerSelectCoroutine(server, { finishAfterAd(this) }, null)
                    as suspend CoroutineScope.() -> Unit)
        })
        findViewById<RecyclerView>(R.id.rv_servers).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = serverAdapter
        }
        findViewById<View>(R.id.v_fast_server).setOnClickListener(FastServerClickListener(this))
        findViewById<View>(R.id.iv_back).setOnClickListener(FinishClickListener(this))
        viewModel.serverList.observe(this, ServerListObserver(this))
        lifecycleScope.launch { viewModel.setLoadingText(LoadingTextUpdater(this@ChooseServerActivity)) }
        // A missing store, a missing key or an empty string all give a null ipInfo; otherwise the
        // stored JSON is parsed with Gson.
        val ipInfo = MMKV.defaultMMKV()?.decodeString("ip_info")?.takeIf { it.isNotEmpty() }
            ?.let { Gson().fromJson(it, IpInfo::class.java) }
        // The fetch runs off the main thread and is cancelled with the activity's lifecycle scope.
        lifecycleScope.launch(Dispatchers.IO) { viewModel.getServerList(ipInfo, this@ChooseServerActivity) }
    }

    companion object {
        @JvmStatic
        fun finishAfterAd(activity: ChooseServerActivity) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}
