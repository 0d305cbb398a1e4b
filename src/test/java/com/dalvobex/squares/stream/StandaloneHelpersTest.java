/*
 * Unit tests for four helpers, run under Robolectric so the android.graphics classes behave. Each
 * test calls one helper directly: TintUtils.createTintFilter, the two CollectionToArray.toArray
 * overloads, Settings together with StreamListener.NO_OP, and EmptySignature. Results are compared
 * against values built by hand.
 */
package com.dalvobex.squares.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;

import com.dalvobex.squares.collections.CollectionToArray;
import com.dalvobex.squares.digest.EmptySignature;
import com.dalvobex.squares.tint.TintUtils;

import java.security.MessageDigest;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stand-alone helpers: tint, collections, stream settings, digest. */
@RunWith(RobolectricTestRunner.class)
public class StandaloneHelpersTest {

    @Test
    public void tintFilterUsesTheColourOfTheDrawableStateAndNeedsTintAndMode() {
        // The first state set matches pressed. The empty set matches any state, so blue is the
        // fallback.
        ColorStateList tint = new ColorStateList(
                new int[][] {{android.R.attr.state_pressed}, {}}, new int[] {Color.RED, Color.BLUE});
        ColorDrawable drawable = new ColorDrawable();
        // The drawable is pressed, so the filter is expected to take RED from the first entry.
        drawable.setState(new int[] {android.R.attr.state_pressed});

        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN),
                TintUtils.createTintFilter(drawable, tint, PorterDuff.Mode.SRC_IN));
        // Leaving out either the tint or the mode yields no filter at all.
        assertNull(TintUtils.createTintFilter(drawable, null, PorterDuff.Mode.SRC_IN));
        assertNull(TintUtils.createTintFilter(drawable, tint, null));
    }

    @Test
    public void toArrayCopiesWhatTheIteratorYieldsWhateverSizeReports() {
        assertArrayEquals(new Object[] {"a", "b", "c"}, CollectionToArray.toArray(List.of("a", "b", "c")));
        // sizedAs reports a size of 5 for two elements, then 1 for four. The results still hold
        // exactly what the iterator yields, so toArray must not rely on size() to size or fill its
        // array.
        assertArrayEquals(new Object[] {"a", "b"}, CollectionToArray.toArray(sizedAs(5, "a", "b")));
        assertArrayEquals(new Object[] {"a", "b", "c", "d"},
                CollectionToArray.toArray(sizedAs(1, "a", "b", "c", "d")));
    }

    @Test
    public void toArrayIntoAnArrayFillsItWithANullMarkOrAllocatesOneOfItsType() {
        String[] roomy = {"x", "x", "x", "x"};
        // Two elements fit the four-slot array, so the same array comes back. It holds the two
        // elements, a null at index 2 marking the end, and the old "x" still at index 3.
        Object[] filled = CollectionToArray.toArray(List.of("a", "b"), roomy);
        assertSame(roomy, filled);
        assertArrayEquals(new Object[] {"a", "b", null, "x"}, filled);

        // A one-slot array is too small for three elements, so a new array is returned whose
        // runtime type is still String[].
        Object[] grown = CollectionToArray.toArray(List.of("a", "b", "c"), new String[1]);
        assertTrue(grown instanceof String[]);
        assertArrayEquals(new Object[] {"a", "b", "c"}, grown);
    }

    @Test
    public void settingsKeepSetIdsBelowTenAndMergeOnlyWhatTheOtherSet() throws Exception {
        // set(12, 5) is dropped because ids of 10 or more are not stored, so size counts only ids
        // 7 and 4.
        Settings settings = new Settings().set(7, 1000).set(4, 0).set(12, 5);
        assertEquals(1000, settings.getInitialWindowSize());
        // A set value of 0 wins over the default passed in. A getter with an argument returns that
        // argument only for unset ids, as getMaxFrameSize does with 16384.
        assertEquals(0, settings.getMaxConcurrentStreams(100));
        assertEquals(2, settings.size());
        assertFalse(settings.isSet(12));
        // An unset id read through a getter without an argument gives -1.
        assertEquals(-1, settings.getHeaderTableSize());
        assertEquals(16384, settings.getMaxFrameSize(16384));

        Settings other = new Settings().set(1, 4096).set(7, 20);
        // merge copies only the ids set in other: ids 1 and 7 are overwritten and id 4 keeps its
        // 0.
        settings.merge(other);
        assertEquals(4096, settings.getHeaderTableSize());
        assertEquals(20, settings.getInitialWindowSize());
        assertEquals(0, settings.getMaxConcurrentStreams(100));

        settings.clear();
        assertEquals(0, settings.size());
        // After clear, getInitialWindowSize reports 65535 with nothing set, a default rather than
        // -1.
        assertEquals(65535, settings.getInitialWindowSize());

        Buffer source = new Buffer().writeUtf8("skipped|next");
        // NO_OP is expected to consume the 8 given bytes of "skipped|next" from the source and
        // return true, leaving "next" unread.
        assertTrue(StreamListener.NO_OP.onData(3, source, 8, false));
        assertEquals("next", source.readUtf8());
    }

    @Test
    public void emptySignatureLeavesTheDigestAsIfNoKeyWasGiven() throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update((byte) 1);
        // The expected digest gets the same single byte and nothing else. Equal results therefore
        // show updateDiskCacheKey added no bytes.
        EmptySignature.getInstance().updateDiskCacheKey(digest);

        MessageDigest expected = MessageDigest.getInstance("SHA-256");
        expected.update((byte) 1);
        assertArrayEquals(expected.digest(), digest.digest());
    }

    /** A collection whose size() reports reportedSize whatever it iterates. */
    private static Collection<String> sizedAs(int reportedSize, String... elements) {
        // size() returns reportedSize no matter how many elements the iterator yields.
        return new AbstractCollection<String>() {
            @Override
            public Iterator<String> iterator() {
                return Arrays.asList(elements).iterator();
            }

            @Override
            public int size() {
                return reportedSize;
            }
        };
    }
}
