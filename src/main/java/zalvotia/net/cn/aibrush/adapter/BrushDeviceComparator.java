package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.toothbrushlibrary.entity.BrushDevice;

import java.util.Comparator;

/**
 * Orders scanned toothbrushes by signal, the strongest (nearest) first.
 */
public class BrushDeviceComparator implements Comparator<BrushDevice> {

    @Override
    public int compare(BrushDevice d1, BrushDevice d2) {
        return Integer.compare(d2.getRssi(), d1.getRssi());
    }
}
