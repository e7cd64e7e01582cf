package com.bravotor.tfswrapper.client;

import com.bravotor.configkeeper.utils.StringUtils;
import com.bravotor.tfswrapper.client.image.ImageUtils;
import com.bravotor.tfswrapper.client.image.Resolution;
import org.imgscalr.Scalr.Method;
import org.imgscalr.Scalr.Mode;
import com.bravotor.tfswrapper.client.image.TfsFileNameUtils;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Image client that uploads an original and then its resized variants through the wrapped
 * DynamicTfsClient, while the filter base also receives that client.
 */
public class TfsImgScalrClient extends TfsClientFilter {
    private final Logger log = Logger.getLogger(this.getClass());
    // 未指定缩放参数的方法所使用的默认缩放参数
    private Method scalingMethod = Method.SPEED;
    private Mode resizeMode = Mode.FIT_EXACT;

    /**
     * Kept as its own field, besides the base class, because resolutions, access addresses and the
     * three-argument putFile are reached through this type.
     */
    private final DynamicTfsClient tfsClient;

    public TfsImgScalrClient(DynamicTfsClient tfsClient) {
        super(tfsClient);
        this.tfsClient = tfsClient;
    }

    /**
     * 根据本地原图文件上传并自动缩放成“需求分辨率图片文本列表”设置的分辨率，使用默认缩放参数。
     * <p/>
     * 若在部分缩放成功，部分失败时，直接返回null.
     *
     * @param localFileName 要上传的本地原图文件名
     * @return 上传并缩放后的tfsFileName(主文件名, 后缀名)，可以满足[分辨率辅助文件命名规范]()的说明，如同使用本返回值对应文件，可以自动拼成[分辨率辅助文件命名规范]()指定的后缀名文件
     * @throws IOException
     */
    public String putAndAutoScaleImage(final String localFileName) throws IOException {
        // The format comes from the local file name, so the original keeps its own format unless a
        // suffix is given explicitly.
        String suffix = ImageUtils.assertAndGetImgSuffix(localFileName);

        return putAndAutoScaleImage(localFileName, suffix);
    }

    /**
     * 根据本地原图文件上传并自动缩放成“需求分辨率图片文本列表”设置的分辨率，使用默认缩放参数。
     * <p/>
     * 若在部分缩放成功，部分失败时，直接返回null.
     *
     * @param localFileName 要上传的本地原图文件名
     * @param suffix        指定上传文件“目标格式”，如”PNG”，”jpg”
     * @return 上传并缩放后的tfsFileName(主文件名, 后缀名)，可以满足[分辨率辅助文件命名规范]()的说明，如同使用本返回值对应文件，可以自动拼成[分辨率辅助文件命名规范]()指定的后缀名文件
     * @throws IOException
     */
    public String putAndAutoScaleImage(final String localFileName, String suffix) throws IOException {
        return putAndAutoScaleImage(localFileName, scalingMethod, resizeMode, suffix);
    }

    /**
     * 根据本地原图文件上传并自动缩放成“需求分辨率图片文本列表”设置的分辨率。
     * <p/>
     * 若在部分缩放成功，部分失败时，直接返回null.
     *
     * @param localFileName 要上传的本地原图文件名
     * @param method        自定义图片缩放方法
     * @param mode          自定义缩放模式
     * @return 上传并缩放后的tfsFileName(主文件名, 后缀名)，可以满足[分辨率辅助文件命名规范]()的说明，如同使用本返回值对应文件，可以自动拼成[分辨率辅助文件命名规范]()指定的后缀名文件
     * @throws IOException
     */
    public String putAndAutoScaleImage(final String localFileName, Method method, Mode mode) throws IOException {
        String suffix = ImageUtils.assertAndGetImgSuffix(localFileName);

        return putAndAutoScaleImage(localFileName, method, mode, suffix);
    }

    /**
     * 根据本地原图文件上传并自动缩放成“需求分辨率图片文本列表”设置的分辨率。
     * <p/>
     * 若在部分缩放成功，部分失败时，直接返回null.
     *
     * @param localFileName 要上传的本地原图文件名
     * @param method        自定义图片缩放方法
     * @param mode          自定义缩放模式
     * @param suffix        指定上传文件“目标格式”，如”PNG”，”jpg”；分辨率未指定格式时也使用此格式
     * @return 上传并缩放后的tfsFileName(主文件名, 后缀名)，可以满足[分辨率辅助文件命名规范]()的说明，如同使用本返回值对应文件，可以自动拼成[分辨率辅助文件命名规范]()指定的后缀名文件
     * @throws IOException
     */
    public String putAndAutoScaleImage(final String localFileName, Method method, Mode mode, String suffix) throws IOException {


        // Checked before any upload, so a blank suffix fails fast and nothing is stored.
        if (!StringUtils.hasText(suffix)) {
            throw new IllegalArgumentException("suffix can not be blank");
        }

        // The original goes up first, because its tfs name is reused as the base name of every
        // resized variant below.
        String tfsFileName = putFile(localFileName, suffix.trim());

        // A failed original upload returns null before any variant is attempted.
        if (!StringUtils.hasText(tfsFileName)) {
            return null;
        }

        // 上传缩放文件
        String tfn;
        String sfx;

        // Resolutions are processed in order; the first failure returns null, while the original
        // and any variants already stored stay on the server and are not removed.
        for (Resolution resolution : tfsClient.getAutoScaleImgResolutions()) {
            // A resolution's own suffix wins; otherwise the variant keeps the original's format,
            // e.g. a "jpg" upload with a 30x30 resolution yields a jpg variant.
            if (StringUtils.hasText(resolution.getSuffix())) {
                sfx = resolution.getSuffix().trim();
            } else {
                sfx = suffix.trim();
            }

            // Passing tfsFileName binds the variant to the original's name, with a
            // resolution-specific server suffix.
            tfn = putAndScalingImage(localFileName, method, mode, sfx, resolution.getWidth(), resolution.getHeight(), tfsFileName);

            if (!StringUtils.hasText(tfn)) {
                return null;
            }

            if (log.isDebugEnabled()) {
                log.debug("Success to put " + tfsFileName + "_" + resolution.toString(tfn));
            }
        }

        // The original's name is returned, not a variant's, so callers derive variant addresses
        // from it.
        return tfsFileName;
    }

    /**
     * @param data 指定内存图片文件内容
     * @param suffix 指原始图片文件格式，如”PNG”，”jpg”,
     * @return
     * @throws IOException
     */
    public String putAndAutoScaleImage(byte[] data, String suffix) throws IOException{
        return putAndAutoScaleImage(data, scalingMethod, resizeMode, suffix);
    }

    /**
     * @param data   指定内存图片文件内容
     * @param method 自定义图片缩放方法
     * @param mode   自定义缩放模式
     * @param suffix 指原始图片文件格式，如”PNG”，”jpg”
     * @return
     * @throws IOException
     */
    public String putAndAutoScaleImage(byte[] data, Method method, Mode mode, String suffix) throws IOException {

        if (!StringUtils.hasText(suffix)) {
            throw new IllegalArgumentException("suffix can not be blank");
        }

        // Same flow as the file-based version, but here the suffix names the format of the data in
        // memory.
        String tfsFileName = putFile(data, suffix.trim());

        if (!StringUtils.hasText(tfsFileName)) {
            return null;
        }

        String sfx, tfn;
        // All-or-null like the file version: one failed variant returns null and leaves earlier
        // uploads in place.
        for (Resolution resolution : tfsClient.getAutoScaleImgResolutions()) {

            if (StringUtils.hasText(resolution.getSuffix())) {
                sfx = resolution.getSuffix().trim();
            } else {
                sfx = suffix.trim();
            }

            tfn = putAndScalingImage(data, method, mode, sfx, resolution.getWidth(), resolution.getHeight(), tfsFileName);

            if (!StringUtils.hasText(tfn)) {
                return null;
            }
            if (log.isDebugEnabled()) {
                log.debug("Success to put " + tfsFileName + "_" + resolution.toString(tfn));
            }
        }
        return tfsFileName;
    }

    /**
     * 指定上传文件路径（无目录结构时，可以直接指定文件名），上传并生成“目标分辨率图片”，使用默认缩放参数。
     * <p/>
     * 图片格式由原图文件名后缀决定。
     *
     * @param localFileName 本地文件路径
     * @param targetWidth   上传图片要缩放到的目标宽
     * @param targetHeight  上传图片要缩放到的目标高
     * @return 返回tfs文件名
     * @throws IOException
     * @see ImageUtils#assertAndGetImgSuffix 使用该方法识别格式
     */
    public String putAndScalingImage(String localFileName, int targetWidth, int targetHeight) throws IOException {
        return putAndScalingImage(localFileName, scalingMethod, resizeMode, targetWidth, targetHeight);
    }

    /**
     * 指定上传文件路径（无目录结构时，可以直接指定文件名），上传并生成“目标分辨率图片”。
     * <p/>
     * 图片格式由原图文件名后缀决定。
     *
     * @param localFileName 本地文件路径
     * @param method        自定义图片缩放方法
     * @param mode          自定义缩放模式
     * @param targetWidth   上传图片要缩放到的目标宽
     * @param targetHeight  上传图片要缩放到的目标高
     * @return 返回tfs文件名
     * @throws IOException
     * @see ImageUtils#assertAndGetImgSuffix 使用该方法识别格式
     */
    public String putAndScalingImage(String localFileName, Method method, Mode mode, int targetWidth, int targetHeight) throws IOException {
        String targetSuffix = ImageUtils.assertAndGetImgSuffix(localFileName);

        return putAndScalingImage(localFileName, method, mode, targetSuffix, targetWidth, targetHeight);
    }

    /**
     * 指定上传文件路径（无目录结构时，可以直接指定文件名），上传并生成“目标分辨率图片”。
     *
     * @param localFileName 本地文件路径
     * @param targetSuffix  生成文件“目标后缀名”
     * @param targetWidth   上传图片要缩放到的目标宽
     * @param targetHeight  上传图片要缩放到的目标高
     * @return 返回tfs文件名
     * @throws IOException
     */
    public String putAndScalingImage(String localFileName, Method method, Mode mode, String targetSuffix, int targetWidth, int targetHeight) throws IOException {
        // 不指定tfsFileName
        return putAndScalingImage(localFileName, method, mode, targetSuffix, targetWidth, targetHeight, null);
    }

    /**
     * 指定上传文件路径（无目录结构时，可以直接指定文件名），上传并生成“目标分辨率图片”，使用默认缩放参数。
     *
     * @param localFileName 本地文件路径
     * @param targetSuffix  生成文件“目标后缀名”
     * @param targetWidth   上传图片要缩放到的目标宽
     * @param targetHeight  上传图片要缩放到的目标高
     * @param tfsFileName   上传后生成的“tfs文件名”
     * @return 返回指定的tfs文件名
     * @throws IOException
     */
    public String putAndScalingImage(String localFileName,  String targetSuffix, int targetWidth, int targetHeight, String tfsFileName) throws IOException {
        return putAndScalingImage(localFileName, scalingMethod, resizeMode, targetSuffix, targetWidth, targetHeight, tfsFileName);
    }

    /**
     * @param method        指定图片缩放方法
     * @param localFileName 本地上传文件路径
     * @param mode          指定图片缩放模式
     * @param targetSuffix  生成文件“目标后缀名”
     * @param targetWidth   上传图片要缩放到的目标宽
     * @param targetHeight  上传图片要缩放到的目标高
     * @param tfsFileName   上传后生成的“tfs文件名”
     * @return 返回指定的tfs文件名
     * @throws IOException
     */
    String putAndScalingImage(String localFileName, Method method, Mode mode, String targetSuffix, int targetWidth, int targetHeight, String tfsFileName) throws IOException {
        // Derives the server-side suffix from width, height and format, so variants of one base
        // name stay apart by resolution.
        return putAndScalingImage(localFileName, method, mode, targetSuffix, targetWidth, targetHeight, tfsFileName, TfsFileNameUtils.getTfsImageSuffix(targetWidth, targetHeight, targetSuffix));
    }

    /**
     * 指定上传文件路径（无目录结构时，可以直接指定文件名），上传并生成“目标分辨率图片”。
     *
     * @param localFileName 本地上传文件路径
     * @param method        指定图片缩放方法
     * @param mode          指定图片缩放模式
     * @param targetSuffix  生成文件“目标后缀名”
     * @param targetWidth   上传图片要缩放到的目标宽
     * @param targetHeight  上传图片要缩放到的目标高
     * @param tfsFileName   上传后生成的“tfs文件名”
     * @param tfsSuffix     上传后生成的“文件于服务器的后缀名”
     * @return 返回指定的tfs文件名
     * @throws IOException
     */
    String putAndScalingImage(String localFileName, Method method, Mode mode, String targetSuffix, int targetWidth, int targetHeight, String tfsFileName, String tfsSuffix) throws IOException {
        // 调用缩放SDK，生成缩放后的图片内容并上传
        return tfsClient.putFile(ImageUtils.resizeImgAsBytes(localFileName, method, mode, targetSuffix, targetWidth, targetHeight), tfsFileName, tfsSuffix);
    }

    /**
     * 生成指定分辨率大小的图片内容并上传至服务器，生成图片的格式由targetSuffix参数决定
     *
     * @param data 图片内容
     * @param targetSuffix 生成图片的格式名
     * @param targetWidth  生成图片的宽度
     * @param targetHeight 生成图片的高度
     * @return
     * @throws IOException
     */
    public String putAndScalingImage(byte[] data, String targetSuffix, int targetWidth, int targetHeight) throws IOException{
        return putAndScalingImage(data, scalingMethod, resizeMode, targetSuffix, targetWidth, targetHeight);
    }

    /**
     * 生成指定分辨率大小的图片内容并上传至服务器，生成图片的格式由targetSuffix参数决定
     *
     * @param method       图片缩放方法
     * @param mode         图片缩放模式
     * @param data         图片内容
     * @param targetSuffix 生成图片的格式名
     * @param targetWidth  生成图片的宽度
     * @param targetHeight 生成图片的高度
     * @return
     * @throws IOException
     */
    public String putAndScalingImage(byte[] data, Method method, Mode mode, String targetSuffix, int targetWidth, int targetHeight) throws IOException {
        // A null tfsFileName leaves naming to putFile instead of binding to an existing name.
        return putAndScalingImage(data, method, mode, targetSuffix, targetWidth, targetHeight, null);
    }

    /**
     * 生成指定分辨率大小的图片内容并上传至服务器，生成图片的格式由targetSuffix参数决定
     *
     * @param method       图片缩放方法
     * @param mode         图片缩放模式
     * @param data         图片内容
     * @param targetSuffix 生成图片的格式名
     * @param targetWidth  生成图片的宽度
     * @param targetHeight 生成图片的高度
     * @return
     * @throws IOException
     */
    String putAndScalingImage(byte[] data, Method method, Mode mode, String targetSuffix, int targetWidth, int targetHeight, String tfsFileName) throws IOException {
        return putAndScalingImage(data, method, mode, targetSuffix, targetWidth, targetHeight, tfsFileName, TfsFileNameUtils.getTfsImageSuffix(targetWidth, targetHeight, targetSuffix));
    }

    /**
     * 生成指定分辨率大小的图片内容并上传至服务器，生成图片的格式由targetSuffix参数决定
     *
     * @param method       图片缩放方法
     * @param mode         图片缩放模式
     * @param data         图片内容
     * @param targetSuffix 生成图片的格式名
     * @param targetWidth  生成图片的宽度
     * @param targetHeight 生成图片的高度
     * @return
     * @throws IOException
     */
    String putAndScalingImage(byte[] data, Method method, Mode mode, String targetSuffix, int targetWidth, int targetHeight, String tfsFileName, String tfsSuffix) throws IOException {
        // Only this byte overload checks targetSuffix; the file overload passes it to
        // resizeImgAsBytes unchecked.
        if (!StringUtils.hasText(targetSuffix)) {
            throw new IllegalArgumentException("suffix can not be blank");
        }

        // 调用缩放SDK，在内存中生成缩放图片，并上传
        return tfsClient.putFile(ImageUtils.resizeImgAsBytes(data, method, mode, targetSuffix, targetWidth, targetHeight), tfsFileName, tfsSuffix);
    }

    /**
     * 设置自定义默认缩放方法，设置后此类中所有不带指定Method的方法都将使用此处指定的方法
     *
     * @param method
     */
    public void setScalingMethod(Method method) {
        // A null argument is ignored so the current default stays in effect.
        if (method == null) {
            return;
        }
        scalingMethod = method;
    }

    /**
     * 指定默认的resizeMode, 设置后此类中涉及到resizeMode且无指定resizeMode参数的方法都将使用此处指定的
     *
     * @param mode
     */
    public void setResizeMode(Mode mode) {
        // A null argument is ignored so the current default stays in effect.
        if (mode == null) {
            return;
        }
        resizeMode = mode;
    }

    /**
     * 获得图片域名地址
     *
     * @return
     */
    public String getAccessDomainAddress() {
        return tfsClient.getAccessDomainAddress();
    }

    /**
     * 获得指定tfsFileName在默认域名下的图片完整地址，如： http://img.example/imgextra/sample.png_30x30.jpg
     *
     * @param tfsFileName tfs文件名含“后缀”
     * @return
     */
    public String getDomainImageFullAddress(String tfsFileName, Integer targetWidth, Integer targetHeight, String prefix, String suffix) {
        // Builds the address from the domain set on the client; with null width, height, prefix
        // and suffix it points at the original, as the overload below does.
        return TfsFileNameUtils.getImageFullUrl(getAccessDomainAddress(), tfsFileName, targetWidth, targetHeight, prefix, suffix);
    }

    /**
     * 获得指定tfsFileName在默认域名下指定分辨率的图片完整地址
     *
     * @param tfsFileName tfs文件名含“后缀”
     * @param suffix      后缀如”webp”
     * @return
     */
    public String getDomainImageFullAddress(String tfsFileName, Integer targetWidth, Integer targetHeight, String suffix) {
        return TfsFileNameUtils.getImageFullUrl(getAccessDomainAddress(), tfsFileName, targetWidth, targetHeight, null, suffix);
    }

    public String getDomainImageFullAddress(String tfsFileName, Resolution resolution) {
        // The resolution must not be null, since its fields are read directly.
        return TfsFileNameUtils.getImageFullUrl(getAccessDomainAddress(), tfsFileName, resolution.getWidth(), resolution.getHeight(), null, resolution.getSuffix());
    }

    /**
     * 获得原图地址
     */
    public String getDomainImageFullAddress(String tfsFileName) {
        return TfsFileNameUtils.getImageFullUrl(getAccessDomainAddress(), tfsFileName, null, null, null, null);
    }

    public String getAccessLocalAddress() {
        return tfsClient.getAccessLocalAddress();
    }

    /**
     * 生成指定tfsFileName在已指定的localAccessAddress上的完整图片地址
     *
     * @param tfsFileName
     * @param targetWidth
     * @param targetHeight
     * @param prefix
     * @param suffix
     * @return
     */
    public String getLocalImageFullAddress(String tfsFileName, Integer targetWidth, Integer targetHeight, String prefix, String suffix) {
        return TfsFileNameUtils.getImageFullUrl(getAccessLocalAddress(), tfsFileName, targetWidth, targetHeight, prefix, suffix);
    }

    /**
     * 生成指定tfsFileName在已指定的localAccessAddress上指定分辨率的图片地址
     *
     * @param tfsFileName
     * @param targetWidth
     * @param targetHeight
     * @param suffix
     * @return
     */
    public String getLocalImageFullAddress(String tfsFileName, Integer targetWidth, Integer targetHeight, String suffix) {
        return TfsFileNameUtils.getImageFullUrl(getAccessLocalAddress(), tfsFileName, targetWidth, targetHeight, null, suffix);
    }

    /**
     * 生成指定tfsFileName在已指定的localAccessAddress上指定分辨率的图片地址
     *
     * @param tfsFileName
     * @param resolution
     * @return
     */
    public String getLocalImageFullAddress(String tfsFileName, Resolution resolution) {
        // The resolution must not be null, since its fields are read directly.
        return TfsFileNameUtils.getImageFullUrl(getAccessLocalAddress(), tfsFileName, resolution.getWidth(), resolution.getHeight(), null, resolution.getSuffix());
    }

    /**
     * 生成指定tfsFileName在已指定的localAccessAddress上的原图地址
     *
     * @param tfsFileName
     * @return
     */
    public String getLocalImageFullAddress(String tfsFileName) {
        return TfsFileNameUtils.getImageFullUrl(getAccessLocalAddress(), tfsFileName, null, null, null, null);
    }

    /**
     * 借用已有tfsFileName作为此次新文件上传的tfsFileName,缩放图片文件并上传到给定的文件名上
     *
     * @param localFileName
     * @param targetWidth
     * @param targetHeight
     * @param bindTfsFileName
     * @return
     * @throws IOException
     */
    public String scalingImageAndBindTfsFile(String localFileName, int targetWidth, int targetHeight, String bindTfsFileName) throws IOException {
        return scalingImageAndBindTfsFile(localFileName, scalingMethod, resizeMode, targetWidth, targetHeight, bindTfsFileName);
    }

    /**
     * 借用已有tfsFileName作为此次新文件上传的tfsFileName,缩放图片文件并上传到给定的文件名上
     *
     * @param localFileName
     * @param targetWidth
     * @param targetHeight
     * @param bindTfsFileName
     * @return
     * @throws IOException
     */
    public String scalingImageAndBindTfsFile(String localFileName, Method method, Mode mode, int targetWidth, int targetHeight, String bindTfsFileName) throws IOException {
        String targetSuffix = ImageUtils.assertAndGetImgSuffix(localFileName);

        return scalingImageAndBindTfsFile(localFileName, method, mode, targetSuffix, targetWidth, targetHeight, bindTfsFileName);
    }

    /**
     * 借用已有tfsFileName作为此次新文件上传的tfsFileName,缩放图片文件并上传到给定的文件名上
     *
     * @param localFileName
     * @param targetSuffix
     * @param targetWidth
     * @param targetHeight
     * @param bindTfsFileName
     * @return
     * @throws IOException
     */
    public String scalingImageAndBindTfsFile(String localFileName, String targetSuffix, int targetWidth, int targetHeight, String bindTfsFileName) throws IOException {
        return scalingImageAndBindTfsFile(localFileName, scalingMethod, resizeMode, targetSuffix, targetWidth, targetHeight, bindTfsFileName);
    }

    /**
     * 借用已有tfsFileName作为此次新文件上传的tfsFileName,缩放图片文件并上传到给定的文件名上
     *
     * @param localFileName
     * @param targetSuffix
     * @param targetWidth
     * @param targetHeight
     * @param bindTfsFileName
     * @return
     * @throws IOException
     */
    public String scalingImageAndBindTfsFile(String localFileName, Method method, Mode mode, String targetSuffix, int targetWidth, int targetHeight, String bindTfsFileName) throws IOException {
        // Blank names are rejected up front, because the returned name is built from
        // bindTfsFileName.
        if (bindTfsFileName == null || bindTfsFileName.trim().equals("")) {
            throw new IllegalArgumentException("bindTfsFileName must not be blank");
        }

        // Computed once and used both for the upload and for the returned name, so the two always
        // agree.
        String tfsSuffix = TfsFileNameUtils.getTfsImageSuffix(targetWidth, targetHeight, targetSuffix);
        // 上传文件–借用已有tfsFileName作为此次新文件上传的tfsFileName,以分辨率后缀上传
        String tfsFileName = putAndScalingImage(localFileName, method, mode, targetSuffix, targetWidth, targetHeight, bindTfsFileName, tfsSuffix);

        // Unlike the auto-scale methods, a failed bind throws instead of returning null.
        if (tfsFileName == null) {
            throw new IOException("Failed to bind to " + bindTfsFileName);
        }

        // The result is the bound name plus "_" plus the resolution suffix, not the value putFile
        // returned.
        return bindTfsFileName + "_" + tfsSuffix;
    }

    /**
     * 生成指定分辨率大小的图片内容并上传至服务器，生成图片的格式由targetSuffix参数决定
     * 借用已有tfsFileName作为此次新文件上传的tfsFileName
     *
     * @param data            图片内容
     * @param targetSuffix    生成图片的格式名
     * @param targetWidth     生成图片的宽度
     * @param targetHeight    生成图片的高度
     * @param bindTfsFileName 要绑定的已有tfs文件名
     * @return
     * @throws IOException
     */
    public String scalingImageAndBindTfsFile(byte[] data, String targetSuffix, int targetWidth, int targetHeight, String bindTfsFileName) throws IOException {
        return scalingImageAndBindTfsFile(data, scalingMethod, resizeMode, targetSuffix, targetWidth, targetHeight, bindTfsFileName);
    }

    /**
     * 生成指定分辨率大小的图片内容并上传至服务器，生成图片的格式由targetSuffix参数决定
     * 借用已有tfsFileName作为此次新文件上传的tfsFileName
     *
     * @param data            图片内容
     * @param targetSuffix    生成图片的格式名
     * @param targetWidth     生成图片的宽度
     * @param targetHeight    生成图片的高度
     * @param bindTfsFileName 要绑定的已有tfs文件名
     * @return
     * @throws IOException
     */
    String scalingImageAndBindTfsFile(byte[] data, Method method, Mode mode, String targetSuffix, int targetWidth, int targetHeight, String bindTfsFileName) throws IOException {
        // Blank names are rejected up front, because the returned name is built from
        // bindTfsFileName.
        if (bindTfsFileName == null || bindTfsFileName.trim().equals("")) {
            throw new IllegalArgumentException("bindTfsFileName must not be blank");
        }

        String tfsSuffix = TfsFileNameUtils.getTfsImageSuffix(targetWidth, targetHeight, targetSuffix);
        // 上传文件–借用已有tfsFileName作为此次新文件上传的tfsFileName,以分辨率后缀上传
        String tfsFileName = putAndScalingImage(data, method, mode, targetSuffix, targetWidth, targetHeight, bindTfsFileName, tfsSuffix);

        // A failed bind throws instead of returning null.
        if (tfsFileName == null) {
            throw new IOException("Failed to bind to " + bindTfsFileName);
        }

        return bindTfsFileName + "_" + tfsSuffix;
    }

}
