/*
 * Fills a static lookup from tip id to Android string resource id, for ids 1 to 30, the same ids
 * DailyTipFactory assigns. Each id maps to the resource with the matching three-digit number, so
 * tip 7 resolves to R.string.dailytip_007.
 */
package veltarex.sollania.dailytip;

import veltarex.sollania.R;

import java.util.HashMap;

public class DailyTipIdToStringMap {

    /**
     * Public and static: it stays null until the first constructor call, and every instance shares
     * it.
     */
    public static HashMap<Integer,Integer> resourceMap;

    public DailyTipIdToStringMap(){
        // Each construction replaces the shared map with a new one, so a reference taken earlier
        // keeps pointing at the old map.
        resourceMap = new HashMap<Integer, Integer>();

        resourceMap.put(1, R.string.dailytip_001);
        resourceMap.put(2, R.string.dailytip_002);
        resourceMap.put(3, R.string.dailytip_003);
        resourceMap.put(4, R.string.dailytip_004);
        resourceMap.put(5, R.string.dailytip_005);
        resourceMap.put(6, R.string.dailytip_006);
        resourceMap.put(7, R.string.dailytip_007);
        resourceMap.put(8, R.string.dailytip_008);
        resourceMap.put(9, R.string.dailytip_009);
        resourceMap.put(10, R.string.dailytip_010);
        resourceMap.put(11, R.string.dailytip_011);
        resourceMap.put(12, R.string.dailytip_012);
        resourceMap.put(13, R.string.dailytip_013);
        resourceMap.put(14, R.string.dailytip_014);
        resourceMap.put(15, R.string.dailytip_015);
        resourceMap.put(16, R.string.dailytip_016);
        resourceMap.put(17, R.string.dailytip_017);
        resourceMap.put(18, R.string.dailytip_018);
        resourceMap.put(19, R.string.dailytip_019);
        resourceMap.put(20, R.string.dailytip_020);
        resourceMap.put(21, R.string.dailytip_021);
        resourceMap.put(22, R.string.dailytip_022);
        resourceMap.put(23, R.string.dailytip_023);
        resourceMap.put(24, R.string.dailytip_024);
        resourceMap.put(25, R.string.dailytip_025);
        resourceMap.put(26, R.string.dailytip_026);
        resourceMap.put(27, R.string.dailytip_027);
        resourceMap.put(28, R.string.dailytip_028);
        resourceMap.put(29, R.string.dailytip_029);
        resourceMap.put(30, R.string.dailytip_030);

    }


}
