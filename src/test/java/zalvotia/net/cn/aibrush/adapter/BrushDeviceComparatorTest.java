/*
 * Checks that BrushDeviceComparator orders devices by descending signal strength, which is the
 * second constructor argument.
 */
package zalvotia.net.cn.aibrush.adapter;

import static org.junit.Assert.assertEquals;

import zalvotia.net.cn.toothbrushlibrary.entity.BrushDevice;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BrushDeviceComparatorTest {

    /** ScanActivity lists the found brushes nearest first: the strongest signal on top. */
    @Test
    public void sortsStrongestSignalFirst() {
        BrushDevice far = new BrushDevice("AA:00:00:00:00:01", -69, "17_1");
        BrushDevice near = new BrushDevice("AA:00:00:00:00:02", -40, "17_1");
        BrushDevice middle = new BrushDevice("AA:00:00:00:00:03", -55, "17_1");
        // The input is neither sorted nor reversed, so only a real descending sort yields -40,
        // -55, -69.
        List<BrushDevice> list = new ArrayList<>(Arrays.asList(far, near, middle));

        Collections.sort(list, new BrushDeviceComparator());

        assertEquals(Arrays.asList(near, middle, far), list);
    }
}
