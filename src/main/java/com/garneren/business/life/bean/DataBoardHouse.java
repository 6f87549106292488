/*
 * Empty bean used as the data-board payload type.
 */
package com.garneren.business.life.bean;

public class DataBoardHouse {
}
