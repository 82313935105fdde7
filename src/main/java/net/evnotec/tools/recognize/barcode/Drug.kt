/*
 * Holds a drug's looked-up details as plain strings and turns the filled ones into labeled Chinese
 * display lines. The inherited ret_code, img and remark never appear in that output.
 */
package net.evnotec.tools.recognize.barcode

class Drug():BarCode(){

    var spec : String = ""//包装规格
    var taboo : String = ""//禁忌症
    var other : String = ""//药品其他/备注信息
    var basis : String = ""//主要化学成分/来自哪里
    var consideration : String = ""//注意事项
    var approval : String = ""//批准文号
    var dosage : String = ""//用法用量
    var purpose : String = ""//功能主治
    var character : String = ""//性状
    var manuName : String = ""//生产厂家
    var validity : String = ""//有效期
    var name : String = ""//产品名称
    var manuAddress : String = ""//生产地址
    var storage : String = ""//储藏

    /**
     * Lets a result carry only a remark, leaving every detail field empty.
     */
    constructor(remark : String) : this(){
        this.remark = remark
    }

    /**
     * Lines follow a fixed order: name, ingredients, character, purpose, spec, dosage, taboo,
     * consideration, other, storage, validity, approval, manufacturer, address. This order differs
     * from the field declaration order. Any empty field is skipped, so a fresh Drug yields an
     * empty array, and one with only name "X" yields ["产品名称：X"].
     */
    override fun toArray(): Array<String> {
        val lines = ArrayList<String>()
        if(name.isNotEmpty()){
            lines.add("产品名称："+name)
        } ;
            if(basis.isNotEmpty()){
            lines.add("主要成分："+basis)
        } ;
            if(character.isNotEmpty()){
            lines.add("性状："+character)
        } ;
            if(purpose.isNotEmpty()){
            lines.add("适用范围："+purpose)
        } ;
            if(spec.isNotEmpty()){
            lines.add("规格："+spec)
        } ;
            if(dosage.isNotEmpty()){
            lines.add("用法用量："+dosage)
        } ;
            if(taboo.isNotEmpty()){
            lines.add("禁忌："+taboo)
        } ;
            if(consideration.isNotEmpty()){
            lines.add("注意事项："+consideration)
        } ;
            if(other.isNotEmpty()){
            lines.add("其它："+other)
        } ;
            if(storage.isNotEmpty()){
            lines.add("贮藏："+storage)
        } ;
            if(validity.isNotEmpty()){
            lines.add("有效期："+validity)
        } ;
            if(approval.isNotEmpty()){
            lines.add("批准文号："+approval)
        } ;
            if(manuName.isNotEmpty()){
            lines.add("生产厂家："+manuName)
        } ;
            if(manuAddress.isNotEmpty()){
            lines.add("生产地址："+manuAddress)
        }
        return lines.toTypedArray()
    }
}
