/*
 * Holds a drug and a goods barcode result, each null until set.
 */
package net.evnotec.tools.network.bean

class BarcodeInfo {
    var drug: MedicineBarcode? = null
    var goods: GoodsBarcode? = null;
}
