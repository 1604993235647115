/*
 * Names three kinds of mail message as enum constants.
 */
package com.melvitix.ccc.network.datamodel;

public enum MailType { member_message, admin_message, one_by_one_message }
