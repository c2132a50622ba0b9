package com.calvevan.webframework.entity;

import java.io.Serializable;

/**
 * 添加/修改创建的参数，整体传给编辑页面
 */
public class CreateJsEntity implements Serializable {
}
