package com.garneren.business.mine.resp;

import com.garneren.business.mine.params.RegionNode;

import java.util.ArrayList;

/**
 * Answer of getOrgAreaList: the area tree's top level.
 */
public class CSAreaListResp extends ArrayList<RegionNode> {
}
