/*
 * Holds a general product's looked-up details and renders the non-empty ones as labeled display
 * lines, in the same way as Drug.
 */
package net.evnotec.tools.recognize.barcode

class Goods():BarCode() {

    var spec : String = ""     //规格
    var price : String = ""    //参考价
    var goodsType : String = ""//商品分类
    var ycg : String = ""       //原产国
    var manuName : String = ""  //生产厂家
    var trademark : String = ""//品牌
    var description : String = ""//形态描述
    var goodsName : String = "" //产品名称
    var manuAddress : String = "" //生产地址
    var note : String = "" //备注信息
    /**
     * qs is shown in toArray under the production licence number label.
     */
    var qs = ""

    constructor(remark : String) : this(){
        this.remark = remark
    }
    /**
     * Lines follow this order: name, brand, price, category, spec, origin, description, qs,
     * manufacturer, address, note. Empty fields are omitted, so goodsName "Tea" and price "5" give
     * ["产品名称：Tea", "参考价格：5"].
     */
    override fun toArray(): Array<String> {
        val lines = ArrayList<String>()

        if(goodsName.isNotEmpty()){
            lines.add("产品名称："+goodsName)
        } ;
            if(trademark.isNotEmpty()){
            lines.add("品牌："+trademark)
        } ;
            if(price.isNotEmpty()){
            lines.add("参考价格："+price)
        } ;
            if(goodsType.isNotEmpty()){
            lines.add("商品分类："+goodsType)
        } ;
            if(spec.isNotEmpty()){
            lines.add("规格："+spec)
        } ;
            if(ycg.isNotEmpty()){
            lines.add("原产地："+ycg)
        } ;
            if(description.isNotEmpty()){
            lines.add("形态描述："+description)
        } ;
            if(qs.isNotEmpty()){
            lines.add("生产许可证号："+qs)
        } ;
            if(manuName.isNotEmpty()){
            lines.add("生产厂家："+manuName)
        } ;
            if(manuAddress.isNotEmpty()){
            lines.add("生产地址："+manuAddress)
        } ;
            if(note.isNotEmpty()){
            lines.add("备注信息："+note)
        }
        return lines.toTypedArray()
    }
}
