package com.telrovex.powergrid.db;

/**
 * 定义数据库的相关参数
 */
public class DBConst {

    /**
     * 数据库名
     */
    public static final String DATABASE_NAME = "assets.db";

    /**
     * 数据库版本号
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * 盘点数据的数据库表
     */
    public static final String INVENTORY_TABLE_NAME = "inventory_table";

    /**
     * 创建盘点数据表
     */
    public static final String CREATE_TABLE = "create table if not exists " + INVENTORY_TABLE_NAME + " (id integer primary key autoincrement,asset_name text,check_id integer,group_id integer,asset_id integer,asset_no text)";

    /**
     * 删除盘点数据表
     */
    public static final String DELETE_TABLE = "drop table if exists " + INVENTORY_TABLE_NAME;
}
