/*
 * Shows the user's avatar, tree count, balances and a set of floating reward balls, and opens a
 * daily-task bottom sheet. While the page is visible, setUserVisibleHint and onResume ask
 * TaskViewModel for the account, the tree total and the power balls. The observers in initData
 * rebuild one ImageView per ball, tag it with its PowerBall, place it at random in energyBox and
 * start its float animation. Tapping a ball requests its reward, and the result plays a collect
 * animation, drops the ball from energyList and reloads the balances. energyList is the state that
 * startAnim and cancelAnim share, and cancelAnim runs on hide and in onDestroyView.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.nim.avchatkit.controll.AVChatSoundPlayer
import com.netease.nim.zhenyu.R
import com.noober.background.view.BLTextView
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.doubleToStr
import com.sysarel.appui.kotlinutil.getDp
import com.sysarel.appui.kotlinutil.loadHeadImg
import com.sysarel.appui.model.bean.PowerBall
import com.sysarel.appui.ui.activity.TaskActivity
import com.sysarel.appui.ui.activity.TaskCentreActivity
import com.sysarel.appui.ui.viewmodel.TaskViewModel
import com.sysarel.library.utils.IntentUtils
import com.sysarel.library.utils.PreferenceCache
import java.util.Random

class BiologyFragment : BaseVMFragment<TaskViewModel>() {

    /**
     * Ball views currently placed in energyBox, each tagged with its PowerBall; a collected ball
     * is removed from the list and its tag is cleared.
     */
    private val energyList = arrayListOf<ImageView>()
    /**
     * Kept from the latest hint so onResume reloads data only while this page is the visible one.
     */
    private var isVisibleToUser = false

    companion object {
        fun newInstance(): BiologyFragment {
            val args = Bundle()
            val fragment = BiologyFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireView().findViewById<ImageView>(R.id.iv_head).loadHeadImg(PreferenceCache.getAvatarUrl())
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        // The hint can arrive before the fragment is attached, so it returns early here; the flag
        // is already stored, so onResume still loads data later.
        if (!isAdded) {
            return
        }
        if (isVisibleToUser) {
            startAnim()
            viewModel.getAccountBean()
            viewModel.getTotalTreeNum()
            viewModel.getPowerBall()
        } else {
            cancelAnim()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isVisibleToUser) {
            viewModel.getAccountBean()
            viewModel.getTotalTreeNum()
            viewModel.getPowerBall()
        }
    }

    override fun onDestroyView() {
        cancelAnim()
        super.onDestroyView()
    }

    fun startAnim() {
        energyList.forEach {
            setAnim(it)
        }
    }

    private fun setAnim(energy: ImageView) {
        // A null tag marks a ball that was reset or collected, so it stays still.
        if (energy.tag == null) {
            return
        }
        // Balls whose reward was already collected don't float
        if ((energy.tag as PowerBall).rewardStatus == 1) {
            return
        }
        // Restarts an animation already on the view instead of loading a new one.
        val animation = energy.animation
        if (animation == null) {
            val rand = Random()
            val floatAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_energy_float)
            // Gives each ball a random delay of 0–599 ms, so the balls don't start floating at the
            // same moment.
            floatAnimation.startOffset = rand.nextInt(600).toLong()
            energy.startAnimation(floatAnimation)
        } else {
            animation.start()
        }
    }

    fun cancelAnim() {
        energyList.forEach {
            // Cancels and then resets, so the next startAnim begins again from the first frame.
            it.animation?.cancel()
            it.animation?.reset()
        }
    }

    override fun initData() {
        viewModel.totalTreeNumData.observe(this) {
            val msg = it.data
            // Appends a fixed suffix to the count returned in data.
            requireView().findViewById<TextView>(R.id.tv_num).text = msg.toString() + "棵"
        }
        viewModel.powerBallData.observe(this) {
            // Stops and untags each old ball before removal, so any stale reference to it is
            // skipped by setAnim.
            energyList.forEach {
                it.clearAnimation()
                it.tag = null
                if (requireView().findViewById<FrameLayout>(R.id.energyBox).indexOfChild(it) != -1) {
                    requireView().findViewById<FrameLayout>(R.id.energyBox).removeView(it)
                }
            }
            // This also clears any other child views of energyBox, not only the balls.
            requireView().findViewById<FrameLayout>(R.id.energyBox).removeAllViews()
            energyList.clear()
            // With null data the list stays empty and no balls are laid out.
            it.data?.let { balls ->
                balls.forEach { fallingBean ->
                    val iv = ImageView(context)
                    iv.setImageResource(R.drawable.img_bean_tea)
                    iv.tag = fallingBean
                    energyList.add(iv)
                }
                generatePowerBall()
            }
        }
        viewModel.getPowerResult.observe(this) {
            val collectAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.anim_energy_collect)
            collectAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.POWER_COLLECT)
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // Hiding the ball and clearing its tag makes setAnim skip it and makes the tap
                    // handler return early.
                    it.iv?.visibility = View.GONE
                    it.iv?.tag = null
                    it.iv?.let { it1 -> energyList.remove(it1) }
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            it.iv?.startAnimation(collectAnim)
            // Reloads the balances to reflect the reward just collected.
            viewModel.getAccountBean()
        }
        viewModel.accountData.observe(this) {
            it.data?.apply {
                requireView().findViewById<TextView>(R.id.leaves_available).text = coinNum.doubleToStr(3)
                requireView().findViewById<TextView>(R.id.beans_available).text = moneyNum.doubleToStr(3)
            }
        }
    }


    private fun generatePowerBall() {
        // A ball is 40 square and must fit inside a 300×120 area, so the margins range over 0–259
        // horizontally and 0–79 vertically, in getDp units.
        val size = getDp(40)
        val maxX = getDp(300) - size
        val maxY = getDp(120) - size
        val rand = Random()
        energyList.forEach {
            val layoutParams = FrameLayout.LayoutParams(size, size)
            layoutParams.leftMargin = rand.nextInt(maxX)
            layoutParams.topMargin = rand.nextInt(maxY)
            it.layoutParams = layoutParams
            requireView().findViewById<FrameLayout>(R.id.energyBox) .addView(it)
            it.click {
                // Turns off clicks first, so a ball sends at most one reward request.
                it.isClickable = false
                it.animation?.cancel()
                val tag = (it.tag as PowerBall)
                // A ball that is already collected is GONE, so no second request is sent for it.
                if (it.visibility == View.GONE) {
                    return@click
                }
                viewModel.getPower(tag.rewardId, it)
            }
        }
        // Starts floating the balls that were just added.
        startAnim()
    }

    override fun setListener() {
        requireView().findViewById<BLTextView>(R.id.tv_buy).click {
            TaskActivity.start(requireContext(), TaskActivity.TYPE_TASK_MARKET)
        }
        requireView().findViewById<ImageView>(R.id.myTeaTree).click {
            IntentUtils.startActivity(TaskCentreActivity::class.java)
        }
        requireView().findViewById<ImageView>(R.id.dailyTask).click {
            showBottomSheet()
        }
    }

    private fun showBottomSheet() {
        val dialog = BottomSheetDialog(requireContext(), R.style.CustomShapeAppearanceBottomSheetDialog)
        // With cancel disabled, back presses and outside touches don't close the sheet; only the
        // close button or the hidden state does.
        dialog.setCancelable(false)

        val bottomSheetView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_daily_task, null)
        dialog.setContentView(bottomSheetView)

        // Clears the background of the sheet's container, so only the inflated layout's own
        // background shows.
        if (bottomSheetView.parent is ViewGroup) {
            (bottomSheetView.parent as ViewGroup).setBackgroundResource(android.R.color.transparent)
        }

        bottomSheetView.findViewById<ImageView>(R.id.close_btn).click {
            dialog.dismiss()
        }

        val behavior = dialog.behavior
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

                when (newState) {
                    // Treats a hidden sheet as closed and dismisses the dialog.
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        dialog.dismiss()
                    }

                    // Dragging snaps the sheet back to collapsed
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        dialog.show()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_biology
    }

}
