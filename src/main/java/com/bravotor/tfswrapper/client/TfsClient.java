package com.bravotor.tfswrapper.client;

import java.io.OutputStream;

/**
 * TFS客户端
 * 
 */
public interface TfsClient {

	/**
	 * 上传文件到tfs，返回文件名称.
	 * 
	 * @param localFileName
	 *            本地文件路径
	 * @param tfsSuffix
	 *            后缀
	 */
	String putFile(String localFileName, String tfsSuffix);

	/**
	 * 上传文件到tfs自定义文件名称，返回文件名称.
	 * 
	 * @param localFileName
	 *            本地文件路径
	 * @param tfsFileName
	 *            自定义文件名称
	 * @param tfsSuffix
	 *            后缀
	 */
	String putFile(String localFileName, String tfsFileName, String tfsSuffix);

	/**
	 * 上传文件内容到tfs，返回文件名称.
	 * 
	 * @param data
	 *            文件内容
	 * @param tfsSuffix
	 *            后缀
	 */
	String putFile(byte[] data, String tfsSuffix);

	/**
	 * 上传文件内容到tfs自定义文件名称，返回文件名称.
	 * 
	 * @param data
	 *            文件内容
	 * @param tfsFileName
	 *            自定义文件名称
	 * @param tfsSuffix
	 *            后缀
	 */
	String putFile(byte[] data, String tfsFileName, String tfsSuffix);

	/**
	 * 自定义文件名称更新tfs，返回文件名称.
	 * 
	 * @param localFileName
	 *            本地文件路径
	 * @param tfsFileName
	 *            自定义文件名称
	 * @param tfsSuffix
	 *            后缀
	 */
	String updateOrPutFile(String localFileName, String tfsFileName, String tfsSuffix);

	/**
	 * 自定义文件名称更新tfs，返回文件名称.
	 * 
	 * @param data
	 *            文件内容
	 * @param tfsFileName
	 *            自定义文件名称
	 * @param tfsSuffix
	 *            后缀
	 */
	String updateOrPutFile(byte[] data, String tfsFileName, String tfsSuffix);

	/**
	 * 获取文件，输出到流
	 * 
	 * @param tfsFileName
	 *            tfs文件名
	 * @param tfsSuffix
	 *            后缀
	 * @param out
	 *            输出流
	 */
	boolean getFile(String tfsFileName, String tfsSuffix, OutputStream out);

	/**
	 * 获取文件，输出到本地文件
	 * 
	 * @param tfsFileName
	 *            tfs文件名
	 * @param tfsSuffix
	 *            后缀
	 * @param localFileName
	 *            本地文件路径
	 */
	boolean getFile(String tfsFileName, String tfsSuffix, String localFileName);

	/**
	 * 获取文件，返回文件内容
	 * 
	 * @param tfsFileName
	 *            tfs文件名
	 * @param tfsSuffix
	 *            后缀
	 */
	byte[] getFileAsBytes(String tfsFileName, String tfsSuffix);

	/**
	 * 删除tfs文件
	 * 
	 * @param tfsFileName
	 *            tfs文件名
	 * @param tfsSuffix
	 *            后缀
	 */
	boolean deleteFile(String tfsFileName, String tfsSuffix);

}
