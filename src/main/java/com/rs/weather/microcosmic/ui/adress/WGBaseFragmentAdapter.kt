/*
 * Supplies a fixed list of fragment instances to a ViewPager2, with getItemCount and
 * createFragment reading the same list. The four-argument constructor removes the held fragments
 * from the given FragmentManager and commits. It runs that transaction at once, then swaps in the
 * new list and refreshes. During construction the held list is still the empty default, so that
 * removal step has nothing to remove.
 */
package com.rs.weather.microcosmic.ui.adress

import android.annotation.SuppressLint

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager2.adapter.FragmentStateAdapter

class WGBaseFragmentAdapter : FragmentStateAdapter {
    var fragmentList: List<Fragment> = ArrayList()
    var mTitles: List<String>? = null

    constructor(activity: FragmentActivity, fm: FragmentManager, fragmentList: List<Fragment>) : super(activity) {
        this.fragmentList = fragmentList
    }

    constructor(activity: FragmentActivity, fm: FragmentManager, fragmentList: List<Fragment>, mTitles: List<String>) : super(activity) {
        this.mTitles = mTitles
        setFragments(fm, fragmentList, mTitles)
    }

    @SuppressLint("CommitTransaction")
    private fun setFragments(manager: FragmentManager, fragmentList: List<Fragment>, titles: List<String>) {
        mTitles = titles
        // The removal is committed with state loss allowed, so it does not throw if the manager's
        // state was already saved.
        manager.beginTransaction().let { transaction: FragmentTransaction ->
            this.fragmentList.forEach { fragment ->
                transaction.remove(fragment)
            }
            transaction.commitAllowingStateLoss()
        }
        // Applies the removal synchronously, before the list is replaced and the pager is
        // notified.
        manager.executePendingTransactions()
        this.fragmentList = fragmentList
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): Fragment = fragmentList[position]

    override fun getItemCount(): Int = fragmentList.size
}
