/*
 * Runs a three-page loan calculator with one page for a business loan, one for a provident-fund
 * loan and one for both combined. The user switches pages by swiping the ViewPager or by tapping
 * three header buttons. Each page stores its repayment method in way1, way2 or way3 through its
 * own radio group. Each page's start button runs a fixed chain of checks on the typed fields, and
 * only when all of them pass does it pack the strings into a MortgageST and pass it to
 * MortgageResultSTActivity. Header styling always goes through updateDefault, which clears all
 * three buttons before the active one is restyled.
 */
package com.rs.weather.microcosmic.ui.mortgage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.ui.base.WGBaseFragment
import com.rs.weather.microcosmic.util.YZRxUtils
import com.rs.weather.microcosmic.util.YZStatusBarUtil

class MortgageSTFragment : WGBaseFragment() {

    /**
     * Assigned only inside initView, so reading it before initView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: PagerAdapter
    /**
     * Holds the three inflated pages in the order business, provident fund, combination. A page's
     * index here is its pager position and matches the header button that selects it.
     */
    val mViews: MutableList<View> = ArrayList<View>()

    /**
     * The repayment method of each page starts as the equal-installment label and changes only
     * when that page's radio group reports a known checked id. The value is passed to MortgageST
     * as the label string itself.
     */
    var way1: String = "等额本息"
    var way2: String = "等额本息"
    var way3: String = "等额本息"

    /**
     * The layout returned here must contain viewPager, rl_top, tv_title and the three mor_btn
     * views, since every requireView lookup in this class expects them.
     */
    override fun setLayoutResId(): Int {
        return 2131492893
    }

    override fun initData() {
        // Moves the pager to the first page, which matches the business button highlighted in
        // initView. requireView throws if the fragment's view does not exist yet.
        requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0)
    }


    /**
     * Passes the validated input to the result screen through that activity's actionStart, using
     * the hosting activity as the starting context.
     */
    private fun toActivityResult(st: MortgageST) {
        MortgageResultSTActivity.actionStart(requireActivity(), st)
    }

    /**
     * Returns all three header buttons to the unselected look: not selected, base text color and
     * no background. Callers must call this before styling the active button, or the reset would
     * wipe that styling.
     */
    private fun updateDefault() {
        requireView().findViewById<TextView>(R.id.mor_btn_business).setSelected(false)
        requireView().findViewById<TextView>(R.id.mor_btn_provident_fund).setSelected(false)
        requireView().findViewById<TextView>(R.id.mor_btn_combination).setSelected(false)
        requireView().findViewById<TextView>(R.id.mor_btn_business).setTextColor(resources.getColor(2131099715))
        requireView().findViewById<TextView>(R.id.mor_btn_provident_fund).setTextColor(resources.getColor(2131099715))
        requireView().findViewById<TextView>(R.id.mor_btn_combination).setTextColor(resources.getColor(2131099715))
        requireView().findViewById<TextView>(R.id.mor_btn_business).setBackgroundResource(0)
        requireView().findViewById<TextView>(R.id.mor_btn_provident_fund).setBackgroundResource(0)
        requireView().findViewById<TextView>(R.id.mor_btn_combination).setBackgroundResource(0)
    }

    override fun initView() {
        // Pads the top bar for the status bar and switches the status bar to dark mode before the
        // header and pages are built.
        YZStatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_top))
        YZStatusBarUtil.darkMode(requireActivity(), true)
        requireView().findViewById<TextView>(R.id.tv_title).text = "房贷计算"
        // The business button is styled by hand here because the pager opens on page 0, and
        // onPageSelected does not run for a page that is shown from the start.
        requireView().findViewById<TextView>(R.id.mor_btn_business).setBackgroundResource(2131230827)
        requireView().findViewById<TextView>(R.id.mor_btn_business).setTextColor(resources.getColor(2131099707))
        requireView().findViewById<TextView>(R.id.mor_btn_business).setOnClickListener {
            // Each header button jumps to its page and then restyles itself directly.
            // setCurrentItem on the page already shown does not fire onPageSelected, so without
            // this the tapped button would stay unstyled.
            requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0)
            updateDefault()
            requireView().findViewById<TextView>(R.id.mor_btn_business).setBackgroundResource(2131230827)
            requireView().findViewById<TextView>(R.id.mor_btn_business).setTextColor(resources.getColor(2131099707))
        }
        requireView().findViewById<TextView>(R.id.mor_btn_provident_fund).setOnClickListener {
            requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1)
            updateDefault()
            requireView().findViewById<TextView>(R.id.mor_btn_provident_fund).setBackgroundResource(2131230827)
            requireView().findViewById<TextView>(R.id.mor_btn_provident_fund).setTextColor(resources.getColor(2131099707))
        }
        requireView().findViewById<TextView>(R.id.mor_btn_combination).setOnClickListener {
            requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(2)
            updateDefault()
            requireView().findViewById<TextView>(R.id.mor_btn_combination).setBackgroundResource(2131230827)
            requireView().findViewById<TextView>(R.id.mor_btn_combination).setTextColor(resources.getColor(2131099707))
        }
        // The pages are inflated with no parent so the adapter can attach them to the pager later.
        // A view that already had a parent could not be added there.
        val inflater = LayoutInflater.from(requireActivity())
        val tab01 = inflater.inflate(2131493005, null)
        val tab02 = inflater.inflate(2131493008, null)
        val tab03 = inflater.inflate(2131493007, null)

        // Each page has its own rb_way group, so the three methods change independently. The two
        // ids compared here choose between the two labels, and any other id leaves the stored
        // value as it was.
        tab01.findViewById<RadioGroup>(R.id.rb_way).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                2131296832 -> way1 = "等额本息"
                2131296833 -> way1 = "等额本金"
            }
        }

        tab02.findViewById<RadioGroup>(R.id.rb_way).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                2131296832 -> way2 = "等额本息"
                2131296833 -> way2 = "等额本金"
            }
        }

        tab03.findViewById<RadioGroup>(R.id.rb_way).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                2131296832 -> way3 = "等额本息"
                2131296833 -> way3 = "等额本金"
            }
        }

        // The checks run in order and stop at the first failure, which shows a single toast: empty
        // fields first, then the number format, then the ranges. Numbers are parsed only after
        // CheckNumST has accepted all three strings.
        YZRxUtils.doubleClick(tab01.findViewById(R.id.bt_start_1), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                if (tab01.findViewById<EditText>(R.id.et_mor_amount).text.toString().isEmpty()) {
                    Toast.makeText(requireActivity(), "请输入贷款金额！", Toast.LENGTH_SHORT).show()
                } else if (tab01.findViewById<EditText>(R.id.et_mor_rate).text.toString().isEmpty()) {
                    Toast.makeText(requireActivity(), "请输入利率！", Toast.LENGTH_SHORT).show()
                } else if ((tab01.findViewById<EditText>(R.id.et_mor_time).text.toString().isEmpty()) ||
                    (tab01.findViewById<EditText>(R.id.et_mor_time).text.toString().equals("0"))
                ) {
                    Toast.makeText(requireActivity(), "请输入贷款年限！", Toast.LENGTH_SHORT).show()
                } else if (!(CheckNumST.isNumber(tab01.findViewById<EditText>(R.id.et_mor_amount).text.toString())
                            && CheckNumST.isNumber(tab01.findViewById<EditText>(R.id.et_mor_rate).text.toString())
                            && CheckNumST.isNumber(tab01.findViewById<EditText>(R.id.et_mor_time).text.toString()))) {
                    Toast.makeText(requireActivity(), "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                } else if (tab01.findViewById<EditText>(R.id.et_mor_amount).text.toString().toDouble() > 9999) {
                    Toast.makeText(requireActivity(), "贷款金额最高为9999w元！", Toast.LENGTH_SHORT).show()
                } else if (tab01.findViewById<EditText>(R.id.et_mor_amount).text.toString().toDouble() < 1) {
                    Toast.makeText(requireActivity(), "贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                } else if (tab01.findViewById<EditText>(R.id.et_mor_time).text.toString().toInt() > 30) {
                    Toast.makeText(requireActivity(), "贷款期限最高为30年！", Toast.LENGTH_SHORT).show()
                } else {
                    // The MortgageST arguments are positional: method, business amount, business
                    // rate, fund amount, fund rate, term. This page fills the business slots and
                    // passes null for both fund slots. The raw strings are passed, not the parsed
                    // numbers.
                    val st = MortgageST(
                        way1,
                        tab01.findViewById<EditText>(R.id.et_mor_amount).text.toString(),
                        tab01.findViewById<EditText>(R.id.et_mor_rate).text.toString(), null, null,
                        tab01.findViewById<EditText>(R.id.et_mor_time).text.toString()
                    )
                    toActivityResult(st)
                }
            }
        })

        YZRxUtils.doubleClick(tab02.findViewById(R.id.bt_start_2), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                // Follows the same order of checks as the business page, but reads the
                // provident-fund fields.
                if (tab02.findViewById<EditText>(R.id.et_mor_provident_fund_amount).text.toString().isEmpty()) {
                    Toast.makeText(requireActivity(), "请输入贷款金额！", Toast.LENGTH_SHORT).show()
                } else if (tab02.findViewById<EditText>(R.id.et_mor_provident_fund_rate).text.toString().isEmpty()) {
                    Toast.makeText(requireActivity(), "请输入利率！", Toast.LENGTH_SHORT).show()
                } else if ((tab02.findViewById<EditText>(R.id.et_mor_provident_fund_time).text.toString().isEmpty()) ||
                    (tab02.findViewById<EditText>(R.id.et_mor_provident_fund_time).text.toString().equals("0"))
                ) {
                    Toast.makeText(requireActivity(), "请输入贷款年限！", Toast.LENGTH_SHORT).show()
                } else if (!(CheckNumST.isNumber(tab02.findViewById<EditText>(R.id.et_mor_provident_fund_amount).text.toString())
                            && CheckNumST.isNumber(tab02.findViewById<EditText>(R.id.et_mor_provident_fund_rate).text.toString())
                            && CheckNumST.isNumber(tab02.findViewById<EditText>(R.id.et_mor_provident_fund_time).text.toString()))) {
                    Toast.makeText(requireActivity(), "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                } else if (tab02.findViewById<EditText>(R.id.et_mor_provident_fund_amount).text.toString().toDouble() > 100) {
                    Toast.makeText(requireActivity(), "公积金贷款金额最高为100w元！", Toast.LENGTH_SHORT).show()
                } else if (tab02.findViewById<EditText>(R.id.et_mor_provident_fund_amount).text.toString().toDouble() < 1) {
                    Toast.makeText(requireActivity(), "公积金贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                } else if (tab02.findViewById<EditText>(R.id.et_mor_provident_fund_time).text.toString().toInt() > 30) {
                    Toast.makeText(requireActivity(), "贷款期限最高为30年！", Toast.LENGTH_SHORT).show()
                } else {
                    // This page fills only the fund slots and passes null for both business slots,
                    // so the result screen receives the opposite layout of data from the business
                    // page.
                    val st = MortgageST(
                        way2, null, null,
                        tab02.findViewById<EditText>(R.id.et_mor_provident_fund_amount).text.toString(),
                        tab02.findViewById<EditText>(R.id.et_mor_provident_fund_rate).text.toString(),
                        tab02.findViewById<EditText>(R.id.et_mor_provident_fund_time).text.toString()
                    )
                    toActivityResult(st)
                }
            }
        })

        YZRxUtils.doubleClick(tab03.findViewById(R.id.bt_start_3), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                // On the combination page, all five fields must be non-empty before any format
                // check runs, in this order: business amount, business rate, fund amount, fund
                // rate, term.
                if (tab03.findViewById<EditText>(R.id.et_mor_bus_amount).text.toString().isEmpty()) {
                    Toast.makeText(requireActivity(), "请输入商业贷款金额！", Toast.LENGTH_SHORT).show()
                } else if (tab03.findViewById<EditText>(R.id.et_mor_bus_rate).text.toString().isEmpty()) {
                    Toast.makeText(requireActivity(), "请输入商业贷款利率！", Toast.LENGTH_SHORT).show()
                } else if (tab03.findViewById<EditText>(R.id.et_mor_fund_amount).text.toString().isEmpty()) {
                    Toast.makeText(requireActivity(), "请输入公积金贷款金额！", Toast.LENGTH_SHORT).show()
                } else if (tab03.findViewById<EditText>(R.id.et_mor_fund_rate).text.toString().isEmpty()) {
                    Toast.makeText(requireActivity(), "请输入公积金贷款利率！", Toast.LENGTH_SHORT).show()
                } else if ((tab03.findViewById<EditText>(R.id.et_mor_com_time).text.toString().isEmpty()) ||
                    (tab03.findViewById<EditText>(R.id.et_mor_com_time).text.toString().equals("0"))
                ) {
                    Toast.makeText(requireActivity(), "请输入贷款年限！", Toast.LENGTH_SHORT).show()
                } else if (!(CheckNumST.isNumber(tab03.findViewById<EditText>(R.id.et_mor_bus_amount).text.toString())
                            && CheckNumST.isNumber(tab03.findViewById<EditText>(R.id.et_mor_bus_rate).text.toString())
                            && CheckNumST.isNumber(tab03.findViewById<EditText>(R.id.et_mor_fund_amount).text.toString())
                            && CheckNumST.isNumber(tab03.findViewById<EditText>(R.id.et_mor_fund_rate).text.toString())
                            && CheckNumST.isNumber(tab03.findViewById<EditText>(R.id.et_mor_com_time).text.toString()))) {
                    Toast.makeText(requireActivity(), "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                } else if (tab03.findViewById<EditText>(R.id.et_mor_bus_amount).text.toString().toDouble() > 9999) {
                    Toast.makeText(requireActivity(), "商业贷款金额最高为9999w元！", Toast.LENGTH_SHORT).show()
                } else if (tab03.findViewById<EditText>(R.id.et_mor_bus_amount).text.toString().toDouble() < 1) {
                    Toast.makeText(requireActivity(), "商业贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                } else if (tab03.findViewById<EditText>(R.id.et_mor_fund_amount).text.toString().toDouble() > 100) {
                    Toast.makeText(requireActivity(), "公积金贷款金额最高为100w元！", Toast.LENGTH_SHORT).show()
                } else if (tab03.findViewById<EditText>(R.id.et_mor_fund_amount).text.toString().toDouble() < 1) {
                    Toast.makeText(requireActivity(), "公积金贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                } else if (tab03.findViewById<EditText>(R.id.et_mor_com_time).text.toString().toInt() > 30) {
                    Toast.makeText(requireActivity(), "贷款期限最多30年！", Toast.LENGTH_SHORT).show()
                } else {
                    // Only the combination page fills all six MortgageST slots, so none of them is
                    // null here.
                    val st = MortgageST(
                        way3,
                        tab03.findViewById<EditText>(R.id.et_mor_bus_amount).text.toString(),
                        tab03.findViewById<EditText>(R.id.et_mor_bus_rate).text.toString(),
                        tab03.findViewById<EditText>(R.id.et_mor_fund_amount).text.toString(),
                        tab03.findViewById<EditText>(R.id.et_mor_fund_rate).text.toString(),
                        tab03.findViewById<EditText>(R.id.et_mor_com_time).text.toString()
                    )
                    toActivityResult(st)
                }
            }
        })

        // The order in which pages are added sets their pager positions. This order must stay in
        // line with the indices used by the header buttons and by onPageSelected.
        mViews.add(tab01)
        mViews.add(tab02)
        mViews.add(tab03)
        // The adapter serves the same three pre-built views every time and never creates new ones.
        // The count is simply the size of mViews.
        mAdapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return mViews.size
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                // instantiateItem returns the page view itself as its key, so matching a view to
                // its key is a plain equality check.
                return view == obj
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                // The page is detached from the pager when it scrolls out of range, so it has no
                // parent again by the time instantiateItem adds it back.
                container.removeView(mViews[position])
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val v = mViews[position]
                // Adding a view that still has a parent throws IllegalStateException, so this
                // depends on destroyItem having removed the same instance first.
                container.addView(v)
                return v
            }
        }
        // The adapter is attached before the page listener, so the listener only reacts to page
        // changes made after setup.
        requireView().findViewById<ViewPager>(R.id.viewPager).setAdapter(mAdapter)
        requireView().findViewById<ViewPager>(R.id.viewPager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            // Restyles the header after a swipe or a setCurrentItem call: every button is reset
            // first, then the one whose index matches the page is highlighted. An index outside 0
            // to 2 would leave all three buttons unstyled.
            override fun onPageSelected(position: Int) {
                // Reads the pager's current item instead of the position parameter. The header is
                // keyed to whatever page the pager reports as shown.
                val page: Int = requireView().findViewById<ViewPager>(R.id.viewPager).getCurrentItem()
                updateDefault()
                when (page) {
                    0 -> {
                        requireView().findViewById<TextView>(R.id.mor_btn_business).setBackgroundResource(2131230827)
                        requireView().findViewById<TextView>(R.id.mor_btn_business).setTextColor(resources.getColor(2131099707))
                    }
                    1 -> {
                        requireView().findViewById<TextView>(R.id.mor_btn_provident_fund).setBackgroundResource(2131230827)
                        requireView().findViewById<TextView>(R.id.mor_btn_provident_fund).setTextColor(resources.getColor(2131099707))
                    }
                    2 -> {
                        requireView().findViewById<TextView>(R.id.mor_btn_combination).setBackgroundResource(2131230827)
                        requireView().findViewById<TextView>(R.id.mor_btn_combination).setTextColor(resources.getColor(2131099707))
                    }
                }
            }

        })

    }

}
