/*
 * Response type with no fields, so Gson ignores every key in the reply.
 */
package com.garneren.lib.userbase.user.certification.net.resp;

public class EmptyResp {
}
