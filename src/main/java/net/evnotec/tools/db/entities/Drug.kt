/*
 * Room entity for the "drug" table: a flat row of string columns, plus a generated key and a write
 * timestamp. toArray turns one row into display lines, one "label：value" string for each non-empty
 * field, in an order that toArray fixes rather than the order of the declarations.
 */
package net.evnotec.tools.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "drug")
class Drug {
    @PrimaryKey(autoGenerate = true)
    var drugid: Int = 0

    @ColumnInfo(name = "id")
    var id: String? = null

    /**
     * Every String column from here on defaults to "" rather than null, so toArray can test
     * isNotEmpty with no null check.
     */
    @ColumnInfo(name = "manu")
    var manu: String = ""

    @ColumnInfo(name = "pzwh")
    var pzwh: String = ""

    @ColumnInfo(name = "zzjb")
    var zzjb: String = ""

    @ColumnInfo(name = "type")
    var type: String = ""

    @ColumnInfo(name = "drugName")
    var drugName: String = ""

    @ColumnInfo(name = "price")
    var price: String = ""

    @ColumnInfo(name = "tag")
    var tag: String = ""

    @ColumnInfo(name = "spmc")
    var spmc: String = ""

    @ColumnInfo(name = "tymc")
    var tymc: String = ""

    @ColumnInfo(name = "ywm")
    var ywm: String = ""

    @ColumnInfo(name = "ggxh")
    var ggxh: String = ""

    @ColumnInfo(name = "bz")
    var bz: String = ""

    @ColumnInfo(name = "yfyl")
    var yfyl: String = ""

    @ColumnInfo(name = "fl")
    var fl: String = ""

    @ColumnInfo(name = "jx")
    var jx: String = ""

    @ColumnInfo(name = "wyy")
    var wyy: String = ""

    @ColumnInfo(name = "pro_area")
    var pro_area: String = ""

    @ColumnInfo(name = "blfy")
    var blfy: String = ""

    @ColumnInfo(name = "jj")
    var jj: String = ""

    @ColumnInfo(name = "ywxhzy")
    var ywxhzy: String = ""

    @ColumnInfo(name = "zycf")
    var zycf: String = ""

    @ColumnInfo(name = "xz")
    var xz: String = ""

    @ColumnInfo(name = "lx")
    var lx: String = ""

    @ColumnInfo(name = "yxq")
    var yxq: String = ""

    @ColumnInfo(name = "etyy")
    var etyy: String = ""

    @ColumnInfo(name = "yfyy")
    var yfyy: String = ""

    @ColumnInfo(name = "syz")
    var syz: String = ""

    @ColumnInfo(name = "zc")
    var zc: String = ""

    @ColumnInfo(name = "zysx")
    var zysx: String = ""

    @ColumnInfo(name = "ywdl")
    var ywdl: String = ""

    @ColumnInfo(name = "ywgl")
    var ywgl: String = ""

    @ColumnInfo(name = "imgUrl")
    var imgUrl: String = ""

    @ColumnInfo(name = "zxbz")
    var zxbz: String = ""

    /**
     * Set from the clock when the object is built, so a new Drug carries its creation time; rows
     * that Room loads get the stored value instead.
     */
    @ColumnInfo(name = "durTime")
    var durTime = System.currentTimeMillis()//写入时间

    /**
     * Fields such as type, tag, spmc, tymc, bz, fl, jx and imgUrl are never shown. For example,
     * with only drugName "X" and price "12" set, the result is ["药品名称：X", "参考价格：12"].
     */
    fun toArray(): Array<String> {
        val result: MutableList<String> = java.util.ArrayList()
        if (drugName.isNotEmpty()) result.add("药品名称：$drugName")
        if (ywm.isNotEmpty()) result.add("英文名：$ywm")
        if (zycf.isNotEmpty()) result.add("主要成份：$zycf")
        if (price.isNotEmpty()) result.add("参考价格：$price")
        if (pro_area.isNotEmpty()) result.add("产地：$pro_area")
        if (lx.isNotEmpty()) result.add("类型：$lx")
        if (xz.isNotEmpty()) result.add("性状：$xz")
        if (syz.isNotEmpty()) result.add("适应症：$syz")
        if (zzjb.isNotEmpty()) result.add("主治疾病：$zzjb")
        if (ggxh.isNotEmpty()) result.add("规格：$ggxh")
        if (wyy.isNotEmpty()) result.add("外用药：$wyy")
        if (yfyl.isNotEmpty()) result.add("用法用量：$yfyl")
        if (blfy.isNotEmpty()) result.add("不良反应：$blfy")
        if (ywdl.isNotEmpty()) result.add("药物毒理：$ywdl")
        if (ywgl.isNotEmpty()) result.add("药物过量：$ywgl")
        if (jj.isNotEmpty()) result.add("禁忌：$jj")
        if (zysx.isNotEmpty()) result.add("注意事项：$zysx")
        if (ywxhzy.isNotEmpty()) result.add("药物相互作用：$ywxhzy")
        if (etyy.isNotEmpty()) result.add("儿童用药：$etyy")
        if (yfyy.isNotEmpty()) result.add("孕妇用药：$yfyy")
        if (zc.isNotEmpty()) result.add("贮藏：$zc")
        if (yxq.isNotEmpty()) result.add("有效期：$yxq")
        if (pzwh.isNotEmpty()) result.add("批准文号：$pzwh")
        if (manu.isNotEmpty()) result.add("生产厂家：$manu")
        if (zxbz.isNotEmpty()) result.add("执行标准：$zxbz")
        // If every listed field is empty, the result is an empty array.
        return result.toTypedArray()
    }
}
