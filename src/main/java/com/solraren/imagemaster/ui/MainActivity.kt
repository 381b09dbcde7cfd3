/*
 * Home screen: it adds HomeFragment once and fills a three-column grid with the configured tools,
 * and a tapped tool is passed to selectAndLaunch.
 */
package com.solraren.imagemaster.ui

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.core.BaseActivity
import app.config2.ToolConfig
import app.studio.launch.selectAndLaunch
import app.ui.home.HomeFragment
import app.ui.home2.HomeToolAdapter
import com.solraren.imagemaster.R

/**
 * Home: HomeFragment above the list of tools; a tap picks a photo for that tool.
 */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // After a restore the FragmentManager brings the fragment back by itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_main_home, HomeFragment()).commit()
        }
        findViewById<RecyclerView>(R.id.rv_main_tools).apply {
            layoutManager = GridLayoutManager(this@MainActivity, 3)
            // The adapter gets its own mutable copy of ToolConfig's tool list.
            adapter = HomeToolAdapter(ToolConfig.instance.tools.toMutableList()) { selectAndLaunch(it) }
        }
    }
}
