/*
 * Pairs a short sample array with a readSize count, keeping the array by reference.
 */
package com.garrora.speechonline.speechrecognizer;

public class TempData {

    public short[] pcmdata;
    public int readSize ;

    public TempData(short[] pcmdata, int readSize){
        this.pcmdata = pcmdata;
        this.readSize = readSize;
    }
}
