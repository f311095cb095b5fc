/*
 * Mutable data holder for the product sold with a special: an id, name, type and description, plus
 * three groups named base, register and privilege, each with its own price, number and unit
 * string. Every field has a plain getter and setter with no checks, so any value, including
 * negatives and nulls, is stored exactly as given. It is Serializable, so it can be carried inside
 * a SpecialModel.
 */
package com.ixtabex.app.business.special.model;

import java.io.Serializable;

/**
 * 专题的产品类型。
 */
public class SpecialProduct implements Serializable{
    private int id;
    private String name;
    /**
     * Prices are doubles, so amounts such as 0.1 are held in binary floating point and may not be
     * exact when summed or compared.
     */
    private double basePrice;
    private double registerPrice;
    private double privilegePrice;

    private int baseNumner;
    private int registerNumber;
    private int privilegeNumber;

    private String baseUnit;
    private String registerUnit;
    private String privilegeUnit;
    private String type;
    private String descr;

    /**
     * 返回id
     * @return 产品id
     */
    public int getId() {  return id; }

    /**
     * 设置产品id
     * @param id 产品id。
     */
    public void setId(int id){ this.id = id; }

    /**
     * 返回产品名称
     * @return 产品名称
     */
    public String getName() { return name; }

    /**
     * 设置产品名称
     * @param name 产品名称
     */
    public void setName(String name){ this.name = name; }

    /**
     * 返回价格的值。
     * @return 价格的数字
     */
    public double getBasePrice(){ return basePrice; }

    /**
     * 设置价格
     * @param basePrice  价格
     */
    public void setBasePrice(double basePrice){ this.basePrice = basePrice; }

    /**
     * The register and privilege accessors follow the same pattern as the base ones: each stores
     * or returns the value unchanged.
     */
    public double getRegisterPrice(){return registerPrice;}

    public void setRegisterPrice(double registerPrice) { this.registerPrice = registerPrice;}
    public double getPrivilegePrice(){ return privilegePrice; }
    public void setPrivilegePrice(double privilegePrice) {this.privilegePrice = privilegePrice;}
    public int getBaseNumner() { return baseNumner; }
    public void setBaseNumner(int baseNumner){ this.baseNumner = baseNumner; }
    public int getRegisterNumber(){ return registerNumber; }
    public void setRegisterNumber(int registerNumber){this.registerNumber = registerNumber;}
    public int getPrivilegeNumber(){ return privilegeNumber; }
    public void setPrivilegeNumber(int privilegeNumber) {this.privilegeNumber = privilegeNumber; }
    public String getBaseUnit() { return baseUnit; }
    public void setBaseUnit(String baseUnit){ this.baseUnit = baseUnit; }
    public String getRegisterUnit(){ return registerUnit; }
    public void setRegisterUnit(String registerUnit) { this.registerUnit = registerUnit; }
    public String getPrivilegeUnit() { return privilegeUnit; }
    public void setPrivilegeUnit(String privilegeUnit){ this.privilegeUnit = privilegeUnit; }
    public String getType(){ return type; }
    public void setType(String type){ this.type = type; }
    public String getDescr(){ return descr; }
    public void setDescr(String descr){ this.descr = descr; }
}
