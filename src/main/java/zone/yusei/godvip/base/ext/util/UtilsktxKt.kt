package zone.yusei.godvip.base.ext.util

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider

import com.darket.dexun.wifi.lLllllIlIiIlIIiLiIiLLLlIIIlLIiLliiliI

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * 创建带有 Application 的 ViewModel
 * */
fun <T : AndroidViewModel> Fragment.createAndroidVM(name: Class<T>): T {
    val activity = activity ?: throw Exception(
        lLllllIlIiIlIIiLiIiLLLlIIIlLIiLliiliI.LiILlIillllLLlILILiIlIilliiiiiIiilIIIilII(byteArrayOf(), byteArrayOf())
    )
    return ViewModelProvider(this.viewModelStore, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application)).get(name)
}

fun <T> Flow<T>.catchError(bloc: (Throwable) -> Unit): Flow<T> = catch { bloc.invoke(it) }

/**
 * 倒计时
 * @param total 总时长
 * */
fun countDownCoroutines(
    total: Int,
    onTick: (Int) -> Unit,
    onFinish: () -> Unit,
    scope: CoroutineScope = GlobalScope
): Job {
    return flow {
        for (index in total downTo 0) {
            emit(index)
            delay(1000)
        }
    }.flowOn(Dispatchers.Default)
        .onCompletion {
            if (it == null) onFinish()
        }
        .onEach {
            onTick(it)
        }.flowOn(Dispatchers.Main)
        .launchIn(scope)
}

/**
 * 创建带有 Application 的 ViewModel
 * */
fun <T : AndroidViewModel> AppCompatActivity.createAndroidVM(name: Class<T>): T {
    return ViewModelProvider(this.viewModelStore, ViewModelProvider.AndroidViewModelFactory.getInstance(this.application)).get(name)
}

/**
 * 设置防抖View的点击监听器
 */
fun View.setThrottleListener(delayMillis: Long = 1000, onClick: () -> Unit) {
    setOnClickListener {
        // Block further clicks until the delay has passed
        this.isClickable = false
        onClick()
        this.postDelayed({ this.isClickable = true }, delayMillis)
    }
}

/**
 * 获取布局属性
 *
 * @param width 宽度
 * @param height 高度
 * @param function 如果父布局不是任何一个已知类型则执行次方法根据业务情况在凑
 */
fun View.generateLayoutParams(
    width: Int,
    height: Int,
    function: ((width: Int, height: Int) -> ViewGroup.LayoutParams)? = null,
): ViewGroup.LayoutParams? {
    return when (this.parent) {
        is LinearLayout -> {
            LinearLayout.LayoutParams(width, height)
        }
        is RelativeLayout -> {
            RelativeLayout.LayoutParams(width, height)
        }
        is FrameLayout -> {
            FrameLayout.LayoutParams(width, height)
        }
        is ConstraintLayout -> {
            ConstraintLayout.LayoutParams(width, height)
        }
        is ViewGroup -> {
            ViewGroup.LayoutParams(width, height)
        }
        else -> {
            function?.invoke(width,height)
        }
    }
}

suspend inline fun <T> Flow<T>.next(crossinline bloc: suspend (T) -> Unit) = catch {  }.collect { bloc(it) }

/** 将dp转换为px */
val Int.dp: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()

val Float.dp : Float get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

val Int.sp: Int get() {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,this.toFloat(), Resources.getSystem().displayMetrics).toInt()
}

val Float.sp: Float get() {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,this, Resources.getSystem().displayMetrics)
}
