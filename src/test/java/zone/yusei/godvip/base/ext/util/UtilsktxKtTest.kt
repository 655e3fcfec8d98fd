/*
 * Robolectric tests for a set of Android extension helpers: activity- and fragment-scoped
 * AndroidViewModel creation, a main-thread countdown coroutine, a throttled click listener,
 * per-parent LayoutParams generation, flow error handling and dp/sp conversion. Tests that involve
 * timing drive the main looper through its shadow, so callbacks run only when the looper is idled.
 */
package zone.yusei.godvip.base.ext.util

import android.app.Activity
import android.app.Application
import android.os.Looper.*
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.*
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.*
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration.ofMillis

class VM(app: Application) : AndroidViewModel(app)

@RunWith(RobolectricTestRunner::class)
class UtilsktxKtTest {
    @Test
    fun viewModelsAreKeptAndGetApplication() {
        val fragment = Fragment()
        // The fragment is not yet added to an activity here, so creating the model must throw.
        assertThrows(Exception::class.java) { fragment.createAndroidVM(VM::class.java) }
        val activity = buildActivity(AppCompatActivity::class.java)
            .apply { get().setTheme(androidx.appcompat.R.style.Theme_AppCompat) }.setup().get()
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        val creates = listOf({ activity.createAndroidVM(VM::class.java) }, { fragment.createAndroidVM(VM::class.java) })
        // The activity scope and the fragment scope each hold a separate instance.
        assertNotSame(creates[0](), creates[1]())
        for (create in creates) {
            assertSame(create(), create())
            assertSame(activity.application, create().getApplication())
        }
    }

    @Test
    fun countDownTicksOnMainThenFinishes() {
        val events = mutableListOf<Any>()
        // A count of 1 yields ticks 1 and then 0, each paired with whether it ran on the main
        // looper, followed by "end".
        countDownCoroutines(1, { events.add(it to (myLooper() == getMainLooper())) }, { events.add("end") })
        lateinit var cancelled: Job
        // This countdown cancels itself on its first tick, so "cancelled" must never be recorded.
        cancelled = countDownCoroutines(5, { cancelled.cancel() }, { events.add("cancelled") })
        // Runs at most 251 rounds of 20 ms each (about 5 s) until "end" appears, because the ticks
        // wait on real time.
        for (i in 0..250) if ("end" !in events) shadowOf(getMainLooper()).idle().also { Thread.sleep(20) }
        assertEquals(listOf(1 to true, 0 to true, "end"), events)
    }

    @Test
    fun throttleBlocksTapsUntilDelayPassed() {
        val activity = buildActivity(Activity::class.java).setup().get()
        var clicks = 0
        val view = View(activity).apply { activity.setContentView(this); setThrottleListener(500) { clicks++ } }
        view.performClick()
        shadowOf(getMainLooper()).idleFor(ofMillis(499))
        // After 499 of the 500 ms, one click has counted and the view is still unclickable.
        assertEquals(listOf(1, false), listOf(clicks, view.isClickable))
        shadowOf(getMainLooper()).idleFor(ofMillis(1))
        assertTrue(view.isClickable)
    }

    @Test
    fun layoutParamsFollowParentOrFunction() {
        val context = RuntimeEnvironment.getApplication()
        val parents = listOf(LinearLayout(context), RelativeLayout(context), FrameLayout(context), ConstraintLayout(context), GridLayout(context))
        // The enclosing class of the produced params shows which parent type made them;
        // GridLayout's params come out as the ViewGroup kind.
        val kinds = parents.map { parent -> View(context).also { parent.addView(it) }.generateLayoutParams(3, 4)!!.javaClass.enclosingClass.simpleName }
        assertEquals(listOf("LinearLayout", "RelativeLayout", "FrameLayout", "ConstraintLayout", "ViewGroup"), kinds)
        // With no parent and no function, the result is null.
        assertNull(View(context).generateLayoutParams(3, 4))
        val own = LayoutParams(3, 4)
        assertSame(own, View(context).generateLayoutParams(3, 4) { _, _ -> own })
    }

    @Test
    fun flowErrorsGoToCallbackOrAreSwallowed() = runBlocking {
        val failing = flow { emit(1); error("boom") }
        val values = mutableListOf<Any>()
        // The callback receives "boom" during collection, and then toList appends the 1 that was
        // emitted before the error.
        values.addAll(failing.catchError { values.add(it.message!!) }.toList())
        failing.next { values.add(it) }
        assertEquals(listOf("boom", 1, 1), values)
    }

    @Test
    @Config(qualifiers = "xhdpi", fontScale = 1.5f)
    fun dpAndSpUseSystemMetrics() = assertEquals(listOf(20, 3f, 30, 4.5f), listOf(10.dp, 1.5f.dp, 10.sp, 1.5f.sp))
}
