/*
 * Pins down several utility helpers under Robolectric. It covers decimal arithmetic on strings,
 * where empty counts as zero and unparsable input turns the result into zero, and size labels that
 * step by 1000. It also covers an EditText filter for two-decimal input, typed SharedPrefs round
 * trips, app labels, dp/px conversion, a text watcher, file sizes, ad JSON and tablet detection.
 * The tablet test changes the shared display metrics and the cached tabletChecked flag, and
 * restores both in finally so that later tests see the original screen.
 */
package app

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.text.Editable
import android.widget.EditText
import app.ad.event.AdDataJson
import app.device.TabletDetector
import app.util.AppUtils
import app.util.DecimalUtils
import app.util.SharedPrefs
import app.util.TextChangeWatcher
import app.util.getFileSize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UtilRulesTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun decimalArithmeticTreatsEmptyAsZeroAndUnparsableAsZeroResult() {
        // add strips trailing zeros: 0 + 2.50 gives 2.5 and 1.50 + 2.50 gives 4. A non-number on
        // either side turns the whole result into 0.
        assertEquals("2.5", DecimalUtils.add("", "2.50"))
        assertEquals("4", DecimalUtils.add("1.50", "2.50"))
        assertEquals("0", DecimalUtils.add("x", "1"))
        // sum keeps the input scale: 1.10 + 0 + 2 gives 3.10, not 3.1. One unparsable argument
        // still makes the result 0.
        assertEquals("3.10", DecimalUtils.sum("1.10", "", "2"))
        assertEquals("0", DecimalUtils.sum("1", "y"))
        // Comparison is numeric, not textual: 2 is below 10, and an empty string equals 0.
        assertEquals(-1, DecimalUtils.compare("2", "10"))
        assertEquals(0, DecimalUtils.compare("", "0"))
        // multiply keeps the combined scale, so 1.5 x 2.0 = 3.00. multiplyScaled rounds half up to
        // the given scale, so 1.005 becomes 1.01.
        assertEquals("3.00", DecimalUtils.multiply("1.5", "2.0"))
        assertEquals("1.01", DecimalUtils.multiplyScaled("1.005", "1", 2))
        assertEquals("5", DecimalUtils.subtract("5.50", "0.50"))
        // subtractAll takes every later argument from the first, 10 - 3 - 2 = 5, and with no
        // arguments it gives 0.
        assertEquals("5", DecimalUtils.subtractAll("10", "3", "2"))
        assertEquals("0", DecimalUtils.subtractAll())
    }

    @Test
    fun divideRoundsHalfUpAndChecksItsScale() {
        // 2/3 to two places rounds half up to 0.67. An empty dividend and a zero divisor both give
        // 0, while a negative scale throws IllegalArgumentException.
        assertEquals("0.67", DecimalUtils.divide("2", "3", 2))
        assertEquals("0", DecimalUtils.divide("", "3", 2))
        assertEquals("0", DecimalUtils.divide("1", "0", 2))
        val refused = runCatching { DecimalUtils.divide("1", "3", -1) }.exceptionOrNull()
        assertTrue(refused is IllegalArgumentException)
    }

    @Test
    fun formatSizeStepsByThousands() {
        // Zero and negative counts give 0B, and under 1000 bytes the count stays plain. 1500 gives
        // 1.50KB. The unit follows the raw byte count, so 999,999 stays in KB and rounds up to
        // 1000.00KB.
        assertEquals("0B", DecimalUtils.formatSize(0))
        assertEquals("0B", DecimalUtils.formatSize(-5))
        assertEquals("500B", DecimalUtils.formatSize(500))
        assertEquals("1.50KB", DecimalUtils.formatSize(1500))
        assertEquals("1000.00KB", DecimalUtils.formatSize(999_999))
        assertEquals("1.50MB", DecimalUtils.formatSize(1_500_000))
        assertEquals("2.00GB", DecimalUtils.formatSize(2_000_000_000))
    }

    @Test
    fun decimalInputTakesOnePointAndTwoDecimals() {
        val input = EditText(context)
        // Once the filter is set, a lone point becomes 0., a third decimal digit is refused and a
        // second point is dropped.
        DecimalUtils.setDecimalInput(input)
        input.setText(".")
        assertEquals("0.", input.text.toString())
        input.setText("12.34")
        input.text.append("5")
        assertEquals("12.34", input.text.toString())
        input.setText("12")
        input.text.append(".")
        input.text.append(".")
        assertEquals("12.", input.text.toString())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun savedValuesComeBackByTheirType() {
        // Each value is stored according to its runtime type. A list reads back equal, while an
        // object of no supported type reads back as null.
        SharedPrefs.putValue("s", "text")
        SharedPrefs.putValue("i", 7)
        SharedPrefs.putValue("l", 8L)
        SharedPrefs.putValue("f", 1.5f)
        SharedPrefs.putValue("b", true)
        SharedPrefs.putValue("list", arrayListOf("a", "b"))
        SharedPrefs.putValue("object", Any())
        assertEquals("text", SharedPrefs.getSavedValue<String>("s", ""))
        assertEquals(7, SharedPrefs.getSavedValue<Int>("i", 0))
        assertEquals(8L, SharedPrefs.getSavedValue<Long>("l", 0L))
        assertEquals(1.5f, SharedPrefs.getSavedValue<Float>("f", 0f))
        assertEquals(true, SharedPrefs.getSavedValue<Boolean>("b", false))
        assertEquals(listOf("a", "b"), SharedPrefs.getSavedValue<Any?>("list", null))
        assertNull(SharedPrefs.getSavedValue<Any?>("object", null))
        // A missing key returns the default passed in. getLong has its own default of -1, and
        // getDrawable gives null.
        assertNull(SharedPrefs.getSavedValue<Any?>("missing", null))
        assertEquals("fallback", SharedPrefs.getSavedValue("missing", "fallback"))
        assertEquals(-1L, SharedPrefs.getLong("missing"))
        assertNull(SharedPrefs.getDrawable(context, "LocalData", "missing"))
    }

    @Test
    fun appNameIsTheNamedPackagesLabel() {
        // The package is installed in the shadow package manager so its label can be looked up; an
        // unknown package yields an empty string.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "other.app"
            applicationInfo = ApplicationInfo().apply { packageName = "other.app"; nonLocalizedLabel = "Other" }
        })
        assertEquals("Other", AppUtils.getAppName("other.app"))
        assertEquals("", AppUtils.getAppName("absent.app"))
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun dpAndPxConvertTruncatingAndRounding() {
        // xxhdpi has density 3. dp2px truncates: 1.5 x 3 = 4.5 gives 4. px2dp rounds: 47/3 = 15.67
        // gives 16 and 46/3 = 15.33 gives 15.
        assertEquals(4, AppUtils.dp2px(context, 1.5f))
        assertEquals(16, AppUtils.px2dp(context, 47f))
        assertEquals(15, AppUtils.px2dp(context, 46f))
    }

    @Test
    fun textWatcherPassesOnlyNonEmptyText() {
        val seen = mutableListOf<String>()
        val input = EditText(context)
        // setText("") fires the watcher with empty text, which is not passed on, and a null
        // Editable is not passed on either; only ab reaches the list.
        input.addTextChangedListener(TextChangeWatcher { seen.add(it) })
        input.setText("ab")
        input.setText("")
        TextChangeWatcher { seen.add(it) }.afterTextChanged(null as Editable?)
        assertEquals(listOf("ab"), seen)
    }

    @Test
    fun fileSizeOfAMissingFileIsZeroAndCreatesIt() {
        // For a missing file getFileSize returns 0 and creates the file, after which it reports
        // the real length.
        val file = File(context.cacheDir, "missing.bin")
        assertEquals(0L, getFileSize(file))
        assertTrue(file.exists())
        file.writeBytes(ByteArray(5))
        assertEquals(5L, getFileSize(file))
    }

    @Test
    fun adDataJsonNamesItsFieldsAndAlwaysHasAnImageList() {
        // Fields left at their defaults still appear among the JSON keys. A null imageList is
        // written as an empty array, and ecpm defaults to -1.
        val data = AdDataJson().apply {
            title = "t"
            imageList = null
        }
        val json = data.toJson()
        assertEquals(setOf("seqId", "mediaId", "adspotId", "advanceMediaId", "advanceAdspotId", "title", "description",
            "sdkTag", "image", "imageList", "ecpm", "adType", "actionType"), json.keys().asSequence().toSet())
        assertEquals("t", json.getString("title"))
        assertEquals(0, json.getJSONArray("imageList").length())
        assertEquals(-1, json.getInt("ecpm"))
        // The list keeps its order when written.
        data.imageList = mutableListOf("u1", "u2")
        assertEquals("u2", data.toJson().getJSONArray("imageList").getString(1))
    }

    @Test
    fun tabletIsALowDensityScreenLargerThan800By480() {
        // AppUtils.displayMetrics is shared, so its values are saved here and put back in finally.
        val metrics = AppUtils.displayMetrics
        val saved = Triple(metrics.density, metrics.widthPixels, metrics.heightPixels)
        try {
            // Each call rewrites the shared metrics before asking checkTabletSize, which has no
            // parameters.
            fun screen(density: Float, width: Int, height: Int): Boolean {
                metrics.density = density
                metrics.widthPixels = width
                metrics.heightPixels = height
                return TabletDetector.checkTabletSize()
            }
            // At density 1, 1280x800 and 600x1024 count in either orientation. A shorter side of
            // 480 does not count, nor does any density other than 1, including 0.
            assertTrue(screen(1f, 1280, 800))
            assertTrue(screen(1f, 600, 1024))
            assertFalse(screen(1f, 480, 1024))
            assertFalse(screen(1f, 1280, 480))
            assertFalse(screen(1.5f, 1280, 800))
            assertFalse(screen(0f, 1280, 800))

            // isTablet caches its first answer. Once tabletChecked is reset it computes true, and
            // switching the density to 2 afterwards still returns the cached true.
            TabletDetector.tabletChecked = false
            screen(1f, 1280, 800)
            assertTrue(TabletDetector.isTablet(context))
            screen(2f, 1280, 800)
            assertTrue(TabletDetector.isTablet(context))
        } finally {
            metrics.density = saved.first
            metrics.widthPixels = saved.second
            metrics.heightPixels = saved.third
            // Reset so that the next caller computes the answer again.
            TabletDetector.tabletChecked = false
        }
    }
}
