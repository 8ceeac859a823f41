/*
 * Reports each step of the patch flow as its own event: config, check_config, check_download,
 * download_result, patch_start and patch_result. Each method builds a fresh TinkerStableLogHashMap
 * named after its step and chains in an ex flag, a step number, the shared nonce, and expected and
 * stable values. It then hands the map's data to HotFixLog.log2Kibana.
 */
package com.evrirex.common.tinker.log;

public class TinkerSnoLog {

    /**
     * The nonce is created once, when the class is first initialized. Every step event sent from
     * that process carries the same nonce, which ties one run's events together.
     */
    static String nonce = TinkerStableLogHashMap.creatNonce();

    public static void tinkerSno100_1(boolean isX){
        TinkerStableLogHashMap logHashMap = new TinkerStableLogHashMap("config");

        // Step 100.1 always sends stable "1" and expect "1"; only the ex flag comes from the
        // caller.
        logHashMap.addEx(isX).addSno("100.1").addNonce(nonce).addStable("1").addExpect("1");

        HotFixLog.log2Kibana(logHashMap.getData());

    }


    public static void tinkerSno100_2(boolean isX, String expect, String stable){
        TinkerStableLogHashMap logHashMap = new TinkerStableLogHashMap("check_config");

        logHashMap.addEx(isX).addSno("100.2").addNonce(nonce).addExpect(expect).addStable(stable);

        HotFixLog.log2Kibana(logHashMap.getData());

    }





    public static void tinkerSno100_3(String expect, String stable){
        TinkerStableLogHashMap logHashMap = new TinkerStableLogHashMap("check_download");

        // This step takes no flag and uses addExY instead of addEx.
        logHashMap.addExY().addSno("100.3").addNonce(nonce).addExpect(expect).addStable(stable);

        HotFixLog.log2Kibana(logHashMap.getData());

    }





    public static void tinkerSno100_4(boolean isX, String expect, String stable){
        TinkerStableLogHashMap logHashMap = new TinkerStableLogHashMap("download_result");

        logHashMap.addEx(isX).addSno("100.4").addNonce(nonce).addExpect(expect).addStable(stable);

        HotFixLog.log2Kibana(logHashMap.getData());

    }



    public static void tinkerSno200_1(String expect, String stable){
        TinkerStableLogHashMap logHashMap = new TinkerStableLogHashMap("patch_start");

        // Like 100.3, this step has no flag parameter and uses addExY.
        logHashMap.addExY().addSno("200.1").addNonce(nonce).addExpect(expect).addStable(stable);

        HotFixLog.log2Kibana(logHashMap.getData());

    }




    public static void tinkerSno200_2(boolean isX){
        TinkerStableLogHashMap logHashMap = new TinkerStableLogHashMap("patch_result");

        // The result step always sends expect "0" and stable "1"; only isX varies between success
        // and failure.
        logHashMap.addEx(isX).addSno("200.2").addNonce(nonce).addExpect("0").addStable("1");

        HotFixLog.log2Kibana(logHashMap.getData());

    }



}
