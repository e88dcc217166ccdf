/*
 * Builds four fixed groups of ZXing BarcodeFormat values once, when the class loads, and exposes
 * them as static fields; the linear group reuses the product-code group and adds four more
 * symbologies.
 */
package com.brivifen.xuanshangmao.qrcode;

import java.util.Vector;

import com.google.zxing.BarcodeFormat;

/**
 * Groups of {@code BarcodeFormat}s: product codes, all linear codes, QR codes and Data Matrix codes.
 */
public final class BarcodeFormats {

  public static final Vector<BarcodeFormat> oneDFormats;
  public static final Vector<BarcodeFormat> linearFormats;
  public static final Vector<BarcodeFormat> qrFormats;
  public static final Vector<BarcodeFormat> dataMatrixFormats;

  static {
    oneDFormats = new Vector<BarcodeFormat>(5);
    oneDFormats.add(BarcodeFormat.UPC_A);
    oneDFormats.add(BarcodeFormat.UPC_E);
    oneDFormats.add(BarcodeFormat.EAN_13);
    oneDFormats.add(BarcodeFormat.EAN_8);
    oneDFormats.add(BarcodeFormat.RSS_14);

    // The capacity is 5 + 4 = 9, enough for the copied product formats plus the four linear
    // formats added below.
    linearFormats = new Vector<BarcodeFormat>(oneDFormats.size() + 4);
    linearFormats.addAll(oneDFormats);
    linearFormats.add(BarcodeFormat.CODE_39);
    linearFormats.add(BarcodeFormat.CODE_93);
    linearFormats.add(BarcodeFormat.CODE_128);
    linearFormats.add(BarcodeFormat.ITF);
    
    qrFormats = new Vector<BarcodeFormat>(1);
    qrFormats.add(BarcodeFormat.QR_CODE);

    dataMatrixFormats = new Vector<BarcodeFormat>(1);
    dataMatrixFormats.add(BarcodeFormat.DATA_MATRIX);
  }

}
