/*
 * Runs the account settings screen: a profile header, the referrer phone, password and
 * payment-account entries, cache clearing, logout and two long agreement texts. Every tap target
 * is wired in initMyView. initData subscribes to the MineViewModel LiveData streams that fill
 * PreferenceCache and the views. Changing the avatar runs as a chain: permission request, Matisse
 * picker, onActivityResult, uploadPic, then modifyUserInfo with the returned head;
 * modifyUserInfoResult then triggers getUserInfo, so the userInfoData observer caches and redraws
 * the profile. onResume also calls getUserInfo, so the header is fetched again each time the
 * screen comes back to the front.
 */
package com.sysarel.appui.ui.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ObjectUtils
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.ui.widget.SettingBar
import com.sysarel.appui.utils.CacheUtils
import com.sysarel.appui.utils.GifSizeFilter
import com.sysarel.appui.utils.Glide4Engine
import com.sysarel.appui.utils.ImageLoaderUtil
import com.sysarel.library.utils.LoginOutUtil
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.mvplib.widget.CTitleBar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Every request and LiveData subscription below goes through viewModel, used here as a
 * MineViewModel through the type argument.
 */
class SettingActivity : BaseVMActivity<MineViewModel>() {

    /**
     * Null until the first avatar tap creates it; later taps reuse the same instance.
     */
    private var rxPermissions: RxPermissions? = null

    /**
     * Request code handed to Matisse's forResult in showPhotoChoose and matched again in
     * onActivityResult; results arriving under any other code pass through this class without
     * effect.
     */
    private val REQUEST_CHOOSE_LICENCE = 777
    /**
     * Last image path picked in the photo picker; it starts empty and is written in
     * onActivityResult just before the upload starts.
     */
    private var path: String = ""

    /**
     * Body text handed to TextActivity when tv_fuwu is tapped, shown under the service-agreement
     * title; it is built once per activity instance by string concatenation and only read in that
     * click handler.
     */
    private val fwxy =
        "版本生效日期：2020年02月23日\n\n" +
                "提示条款\n" +
                "\n" +
                "欢迎您与各星河汇平台经营者（详见定义条款）共同签署本《星河汇平台服务协议》（下称“本协议”）并使用星河汇平台服务！\n" +
                "\n" +
                "\n" +
                "各服务条款前所列索引关键词仅为帮助您理解该条款表达的主旨之用，不影响或限制本协议条款的含义或解释。为维护您自身权益，建议您仔细阅读各条款具体表述。\n" +
                "\n" +
                "【审慎阅读】您在申请注册流程中点击同意本协议之前，应当认真阅读本协议。请您务必审慎阅读、充分理解各条款内容，特别是免除或者限制责任的条款、法律适用和争议解决条款。免除或者限制责任的条款将以粗体下划线标识，您应重点阅读。如您对协议有任何疑问，可向星河汇平台客服咨询。\n" +
                "\n" +
                "【签约动作】当您按照注册页面提示填写信息、阅读并同意本协议且完成全部注册程序后，即表示您已充分阅读、理解并接受本协议的全部内容，并与星河汇达成一致，成为星河汇平台“用户”。阅读本协议的过程中，如果您不同意本协议或其中任何条款约定，您应立即停止注册程序。\n" +
                "\n" +
                "一、 定义\n" +
                "\n" +
                "星河汇平台：指包括星河汇网（域名xinghehui.example）及客户端。\n" +
                "\n" +
                "星河汇：星河汇平台经营者的单称或合称，包括星河汇网经营者星河汇示例有限公司。\n" +
                "\n" +
                "星河汇平台服务：星河汇基于互联网，以包含星河汇平台网站、客户端等在内的各种形态（包括未来技术发展出现的新的服务形态）向您提供的各项服务。\n" +
                "\n" +
                "星河汇平台规则：包括在所有星河汇平台规则频道内已经发布及后续发布的全部规则、解读、公告等内容以及各平台在帮派、论坛、帮助中心内发布的各类规则、实施细则、产品流程说明、公告等。\n" +
                "\n" +
                "星河汇网规则：星河汇网规则频道列明的各项规则，具体详见此处。\n" +
                "\n" +
                "星河汇平台：指包括星河汇相关网站以及客户端。\n" +
                "同一用户：使用同一身份认证信息或经星河汇排查认定多个星河汇账户的实际控制人为同一人的，均视为同一用户。\n" +
                "\n" +
                "二、 协议范围\n" +
                "\n" +
                "2.1 签约主体\n" +
                "\n" +
                "【平等主体】本协议由您与星河汇平台经营者共同缔结，本协议对您与星河汇平台经营者均具有合同效力。\n" +
                "\n" +
                "【主体信息】星河汇平台经营者是指经营星河汇平台的各法律主体，您可随时查看星河汇平台各网站首页底部公示的证照信息以确定与您履约的星河汇主体。本协议项下，星河汇平台经营者可能根据星河汇平台的业务调整而发生变更，变更后的星河汇平台经营者与您共同履行本协议并向您提供服务，星河汇平台经营者的变更不会影响您本协议项下的权益。星河汇平台经营者还有可能因为提供新的星河汇平台服务而新增，如您使用新增的星河汇平台服务的，视为您同意新增的星河汇平台经营者与您共同履行本协议。发生争议时，您可根据您具体使用的服务及对您权益产生影响的具体行为对象确定与您履约的主体及争议相对方。\n" +
                "\n" +
                "2.2补充协议\n" +
                "\n" +
                "由于互联网高速发展，您与星河汇签署的本协议列明的条款并不能完整罗列并覆盖您与星河汇所有权利与义务，现有的约定也不能保证完全符合未来发展的需求。因此，星河汇平台法律声明及隐私权政策、星河汇平台规则均为本协议的补充协议，与本协议不可分割且具有同等法律效力。如您使用星河汇平台服务，视为您同意上述补充协议。\n" +
                "\n" +
                "三、 账户注册与使用\n" +
                "\n" +
                "3.1 用户资格\n" +
                "\n" +
                "您确认，在您开始注册程序使用星河汇平台服务前，您应当具备中华人民共和国法律规定的与您行为相适应的民事行为能力。若您不具备前述与您行为相适应的民事行为能力，则您及您的监护人应依照法律规定承担因此而导致的一切后果。\n" +
                "\n" +
                "3.2 账户说明\n" +
                "\n" +
                "【账户获得】当您按照注册页面提示填写信息、阅读并同意本协议且完成全部注册程序后，您可获得星河汇平台账户并成为星河汇平台用户。\n" +
                "星河汇平台只允许每位用户使用一个星河汇平台账户。如有证据证明或星河汇平台有理由相信您存在不当注册或不当使用多个星河汇平台账户的情形，星河汇平台可采取冻结或关闭账户、取消订单、拒绝提供服务等措施，如给星河汇平台及相关方造成损失的，您还应承担赔偿责任。\n" +
                "\n" +
                "【账户使用】您有权使用您设置或确认的星河汇会员名、邮箱、手机号码（以下简称“账户名称”）及您设置的密码（账户名称及密码合称“账户”）登录星河汇平台。\n" +
                "您有权使用您的星河汇账户登录阿里平台而无需另行设置账户，但您的星河汇账户于2013年3月18日前注册或者您注册星河汇账户时所使用的邮箱或手机号码已在阿里平台注册或使用过的除外。\n" +
                "由于您的星河汇账户关联您的个人信息及星河汇平台商业信息，您的星河汇账户仅限您本人使用。未经星河汇平台同意，您直接或间接授权第三方使用您星河汇账户或获取您账户项下信息的行为无效。如星河汇平台判断您星河汇账户的使用可能危及您的账户安全及或星河汇平台信息安全的，星河汇平台可拒绝提供相应服务或终止本协议。\n" +
                "\n" +
                "【账户转让】由于用户账户关联用户信用信息，仅当有法律明文规定、司法裁定或经星河汇同意，并符合星河汇平台规则规定的用户账户转让流程的情况下，您可进行账户的转让。您的账户一经转让，该账户项下权利义务一并转移。除此外，您的账户不得以任何方式转让，否则星河汇平台有权追究您的违约责任，且由此产生的一切责任均由您承担。\n" +
                "\n" +
                "【实名认证】作为星河汇平台经营者，为使您更好地使用星河汇平台的各项服务，保障您的账户安全，星河汇可要求您按公司要求及我国法律规定完成实名认证。\n" +
                "\n" +
                "【不活跃账户回收】如您的账户同时符合以下条件，则星河汇可回收您的账户，您的账户将不能再登录任一星河汇平台，相应服务同时终止：\n" +
                "（一）未绑定通过实名认证的星河汇账户；\n" +
                "（二）连续六个月未用于登录任一星河汇平台；\n" +
                "（三）不存在未到期的有效业务。\n" +
                "\n" +
                "3.3 注册信息管理\n" +
                "\n" +
                "3.3.1 真实合法\n" +
                "【信息真实】在使用星河汇平台服务时，您应当按星河汇平台页面的提示准确完整地提供您的信息（包括您的姓名及电子邮件地址、联系电话、联系地址等），以便星河汇或其他用户与您联系。您了解并同意，您有义务保持您提供信息的真实性及有效性。\n" +
                "\n" +
                "【会员名的合法性】您设置的星河汇会员名不得违反国家法律法规及星河汇网规则关于会员名的管理规定，否则星河汇可回收您的星河汇会员名。星河汇会员名的回收不影响您以邮箱、手机号码登录星河汇平台并使用星河汇平台服务。\n" +
                "\n" +
                "3.3.2 更新维护\n" +
                "您应当及时更新您提供的信息，在法律有明确规定要求星河汇作为平台服务提供者必须对部分用户（如平台卖家等）的信息进行核实的情况下，星河汇将依法不时地对您的信息进行检查核实，您应当配合提供最新、真实、完整、有效的信息。\n" +
                "如星河汇按您最后一次提供的信息与您联系未果、您未按星河汇的要求及时提供信息、您提供的信息存在明显不实或行政司法机关核实您提供的信息无效的，您将承担因此对您自身、他人及星河汇造成的全部损失与不利后果。星河汇可向您发出询问或要求整改的通知，并要求您进行重新认证，直至中止、终止对您提供部分或全部星河汇平台服务，星河汇对此不承担责任。\n" +
                "\n" +
                "3.4 账户安全规范\n" +
                "\n" +
                "【账户安全保管义务】您的账户为您自行设置并由您保管，星河汇任何时候均不会主动要求您提供您的账户密码。因此，建议您务必保管好您的账户， 并确保您在每个上网时段结束时退出登录并以正确步骤离开星河汇平台。\n" +
                "账户因您主动泄露或因您遭受他人攻击、诈骗等行为导致的损失及后果，星河汇并不承担责任，您应通过司法、行政等救济途径向侵权行为人追偿。\n" +
                "\n" +
                "【账户行为责任自负】除星河汇存在过错外，您应对您账户项下的所有行为结果（包括但不限于在线签署各类协议、发布信息、购买商品及服务及披露信息等）负责。\n" +
                "\n" +
                "【日常维护须知】如发现任何未经授权使用您账户登录星河汇平台或其他可能导致您账户遭窃、遗失的情况，建议您立即通知星河汇，并授权星河汇将该信息同步给星河汇其他平台。您理解星河汇对您的任何请求采取行动均需要合理时间，且星河汇应您请求而采取的行动可能无法避免或阻止侵害后果的形成或扩大，除星河汇存在法定过错外，星河汇不承担责任。\n" +
                "\n" +
                "四、 星河汇平台服务及规范\n" +
                "\n" +
                "【服务概况】您有权在星河汇平台上享受公司规定的包括易货、购买，推荐等服务，星河汇提供的服务内容众多，具体您可登录星河汇平台浏览。\n" +
                "\n" +
                "4.1 用户管理\n" +
                "\n" +
                "4.1.1通过管理平台上传的商品或发布信息并完成交易。\n" +
                "4.1.2【取缔用户】所有用户上传商品或其他信息必须真实可靠，并对其行为负责，若发现违规情形的，公司有权取缔其一切资格与权利，情节严重的将追究其相应责任。\n" +
                "\n" +
                "4.2商品及或服务的销售与推广\n" +
                "\n" +
                "【商品及或服务信息发布】通过星河汇提供的服务，您有权通过文字、图片、视频、音频等形式在星河汇平台上发布商品及或服务信息、招揽和物色交易对象、达成交易。\n" +
                "\n" +
                "【禁止销售范围】您应当确保您对您在星河汇平台上发布的商品及或服务享有相应的权利，您不得在星河汇平台上销售以下商品及或提供以下服务：\n" +
                "（一）国家禁止或限制的；\n" +
                "（二）侵犯他人知识产权或其它合法权益的；\n" +
                "（三）星河汇平台规则、公告、通知或各平台与您单独签署的协议中已明确说明不适合在星河汇平台上销售及或提供的。\n" +
                "\n" +
                "【交易秩序保障】您应当遵守诚实信用原则，确保您所发布的商品及或服务信息真实、与您实际所销售的商品及或提供的服务相符，并在交易过程中切实履行您的交易承诺。\n" +
                "您应当维护星河汇平台市场良性竞争秩序，不得贬低、诋毁竞争对手，不得干扰星河汇平台上进行的任何交易、活动，不得以任何不正当方式提升或试图提升自身的信用度，不得以任何方式干扰或试图干扰星河汇平台的正常运作。\n" +
                "\n" +
                "【促销及推广】您有权自行决定商品及或服务的促销及推广方式，星河汇亦为您提供了形式丰富的促销推广工具。您的促销推广行为应当符合国家相关法律法规及星河汇平台的要求。\n" +
                "\n" +
                "【依法纳税】依法纳税是每一个公民、企业应尽的义务，您应对易货成功增值部分及时、足额地向税务主管机关申报纳税。\n" +
                "\n" +
                "4.3商品及或服务的交易\n" +
                "\n" +
                "【商品及或服务的购买】当您在星河汇平台购买商品及或服务时，请您务必仔细确认所交易商品的品名、价格、数量、型号、规格、尺寸或服务的时间、内容、限制性要求等重要事项，并在下单时核实您的联系地址、电话、收货人等信息。如您填写的收货人非您本人，则该收货人的行为和意思表示产生的法律后果均由您承担。\n" +
                "您的购买行为应当基于真实的消费需求，不得存在对商品及或服务实施恶意购买、恶意维权等扰乱星河汇平台正常交易秩序的行为。基于维护星河汇平台交易秩序及交易安全的需要，星河汇发现上述情形时可主动执行关闭相关交易订单等操作。\n" +
                "\n" +
                "4.4交易争议处理\n" +
                "\n" +
                "【交易争议处理途径】您在星河汇平台交易过程中与其他用户发生争议的，您或其他用户中任何一方均有权选择以下途径解决：\n" +
                "（一）与争议相对方自主协商；\n" +
                "（二）使用星河汇平台提供的争议处理意见；\n" +
                "（三）请求消费者协会或者其他依法成立的调解组织调解；\n" +
                "（四）向有关行政部门投诉；\n" +
                "（五）根据与争议相对方达成的仲裁协议（如有）提请仲裁机构仲裁；\n" +
                "（六）向人民法院提起诉讼。\n" +
                "\n" +
                "4.5费用\n" +
                "\n" +
                "星河汇为星河汇平台向您提供的服务付出了大量的成本，除星河汇平台明示的收费业务外，星河汇向您提供的服务目前是免费的。如未来星河汇向您收取合理费用，星河汇会采取合理途径并以足够合理的期限提前通过法定程序并以本协议第八条约定的方式通知您，确保您有充分选择的权利。\n" +
                "\n" +
                "4.6责任限制\n" +
                "\n" +
                "【不可抗力及第三方原因】星河汇依照法律规定履行基础保障义务，但对于下述原因导致的合同履行障碍、履行瑕疵、履行延后或履行内容变更等情形，星河汇并不承担相应的违约责任：\n" +
                "（一）因自然灾害、罢工、暴乱、战争、政府行为、司法行政命令等不可抗力因素；\n" +
                "（二）因电力供应故障、通讯网络故障等公共服务因素或第三人因素；\n" +
                "（三）在星河汇已尽善意管理的情况下，因常规或紧急的设备与系统维护、设备与系统故障、网络信息与数据安全等因素。\n" +
                "\n" +
                "【调处决定】您理解并同意，在争议调处服务中，星河汇平台的客服并非专业人士，仅能以普通人的认知对用户提交的凭证进行判断。因此，除存在故意或重大过失外，调处方对争议调处决定免责。\n" +
                "\n" +
                "五、 用户信息的保护及授权\n" +
                "\n" +
                "5.1个人信息的保护\n" +
                "\n" +
                "星河汇非常重视用户个人信息（即能够独立或与其他信息结合后识别用户身份的信息）的保护，在您使用星河汇提供的服务时，您同意星河汇按照在星河汇平台上公布的隐私权政策收集、存储、使用、披露和保护您的个人信息。星河汇希望通过隐私权政策向您清楚地介绍星河汇对您个人信息的处理方式，因此星河汇建议您完整地阅读隐私权政策（点击星河汇平台首页底部链接），以帮助您更好地保护您的隐私权。\n" +
                "\n" +
                "5.2非个人信息的保证与授权\n" +
                "\n" +
                "【信息的发布】您声明并保证，您对您所发布的信息拥有相应、合法的权利。否则，星河汇可对您发布的信息依法或依本协议进行删除或屏蔽。\n" +
                "\n" +
                "【禁止性信息】您应当确保您所发布的信息不包含以下内容：\n" +
                "（一）违反国家法律法规禁止性规定的；\n" +
                "（二）政治宣传、封建迷信、淫秽、色情、赌博、暴力、恐怖或者教唆犯罪的；\n" +
                "（三）欺诈、虚假、不准确或存在误导性的；\n" +
                "（四）侵犯他人知识产权或涉及第三方商业秘密及其他专有权利的；\n" +
                "（五）侮辱、诽谤、恐吓、涉及他人隐私等侵害他人合法权益的；\n" +
                "（六）存在可能破坏、篡改、删除、影响星河汇平台任何系统正常运行或未经授权秘密获取星河汇平台及其他用户的数据、个人资料的病毒、木马、爬虫等恶意软件、程序代码的；\n" +
                "（七）其他违背社会公共利益或公共道德或依据相关星河汇平台协议、规则的规定不适合在星河汇平台上发布的。\n" +
                "\n" +
                "【授权使用】对于您提供及发布除个人信息外的文字、图片、视频、音频等非个人信息，在版权保护期内您免费授予星河汇及其关联公司获得全球排他的许可使用权利及再授权给其他第三方使用的权利。您同意星河汇及其关联公司存储、使用、复制、修订、编辑、发布、展示、翻译、分发您的非个人信息或制作其派生作品，并以已知或日后开发的形式、媒体或技术将上述信息纳入其它作品内。\n" +
                "为方便您使用星河汇其他相关服务，您授权星河汇将您在账户注册和使用星河汇平台服务过程中提供、形成的信息传递给星河汇其他相关服务提供者，或从星河汇其他相关服务提供者获取您在注册、使用相关服务期间提供、形成的信息。\n" +
                "\n" +
                "六、 用户的违约及处理\n" +
                "\n" +
                "6.1 违约认定\n" +
                "\n" +
                "发生如下情形之一的，视为您违约：\n" +
                "（一）使用星河汇平台服务时违反有关法律法规规定的；\n" +
                "（二）违反本协议或本协议补充协议（即本协议第2.2条）约定的。\n" +
                "为适应电子商务发展和满足海量用户对高效优质服务的需求，您理解并同意，星河汇可在星河汇平台规则中约定违约认定的程序和标准。如：星河汇可依据您的用户数据与海量用户数据的关系来认定您是否构成违约；您有义务对您的数据异常现象进行充分举证和合理解释，否则将被认定为违约。\n" +
                "\n" +
                "6.2 违约处理措施\n" +
                "\n" +
                "【信息处理】您在星河汇平台上发布的信息构成违约的，星河汇可根据相应规则立即对相应信息进行删除、屏蔽处理或对您的商品进行下架、监管。\n" +
                "\n" +
                "【行为限制】您在星河汇平台上实施的行为，或虽未在星河汇平台上实施但对星河汇平台及其用户产生影响的行为构成违约的，星河汇可依据相应规则对您执行账户扣除消费金或股东权证等由平台产生的相关证券、限制参加营销活动、中止向您提供部分或全部服务、划扣违约金等处理措施。如您的行为构成根本违约的，星河汇可查封您的账户，终止向您提供服务。\n" +
                "\n" +
                "【处理结果公示】星河汇可将对您上述违约行为处理措施信息以及其他经国家行政或司法机关生效法律文书确认的违法信息在星河汇平台上予以公示。\n" +
                "\n" +
                "6.3赔偿责任\n" +
                "\n" +
                "如您的行为使星河汇及或其关联公司遭受损失（包括自身的直接经济损失、商誉损失及对外支付的赔偿金、和解款、律师费、诉讼费等间接经济损失），您应赔偿星河汇及或其关联公司的上述全部损失。\n" +
                "如您的行为使星河汇及或其关联公司遭受第三人主张权利，星河汇及或其关联公司可在对第三人承担金钱给付等义务后就全部损失向您追偿。\n" +
                "如因您的行为使得第三人遭受损失或您怠于履行调处决定、星河汇及或其关联公司出于社会公共利益保护或消费者权益保护目的，可指示公司自您的账户中划扣相应款项进行支付。如您的余额或保证金不足以支付相应款项的，您同意委托星河汇使用自有资金代您支付上述款项，您应当返还该部分费用并赔偿因此造成星河汇的全部损失。\n" +
                "您同意星河汇指示公司自您的账户中划扣相应款项支付上述赔偿款项。如您账户中的款项不足以支付上述赔偿款项的，星河汇及或关联公司可直接抵减您在星河汇及或其关联公司其它协议项下的权益，并可继续追偿。\n" +
                "七、 协议的变更\n" +
                "\n" +
                "星河汇可根据国家法律法规变化及维护交易秩序、保护消费者权益需要，不时修改本协议、补充协议，变更后的协议、补充协议（下称“变更事项”）将通过法定程序并以本协议第八条约定的方式通知您。\n" +
                "如您不同意变更事项，您有权于变更事项确定的生效日前联系星河汇反馈意见。如反馈意见得以采纳，星河汇将酌情调整变更事项。\n" +
                "如您对已生效的变更事项仍不同意的，您应当于变更事项确定的生效之日起停止使用星河汇平台服务，变更事项对您不产生效力；如您在变更事项生效后仍继续使用星河汇平台服务，则视为您同意已生效的变更事项。\n" +
                "八、 协议的终止\n" +
                "\n" +
                "8.1 终止的情形\n" +
                "\n" +
                "【用户发起的终止】您有权通过以下任一方式终止本协议：\n" +
                "（一）在满足星河汇网公示的账户注销条件时您通过网站自助服务注销您的账户的；\n" +
                "（二）变更事项生效前您停止使用并明示不愿接受变更事项的；\n" +
                "（三）您明示不愿继续使用星河汇平台服务，且符合星河汇网终止条件的。\n" +
                "\n" +
                "【星河汇发起的终止】出现以下情况时，星河汇可以本协议第八条的所列的方式通知您终止本协议：\n" +
                "（一）您违反本协议约定，星河汇依据违约条款终止本协议的；\n" +
                "（二）您盗用他人账户、发布违禁信息、骗取他人财物、售假、扰乱市场秩序、采取不正当手段谋利等行为，星河汇依据星河汇平台规则对您的账户予以查封的；\n" +
                "（三）除上述情形外，因您多次违反星河汇平台规则相关规定且情节严重，星河汇依据星河汇平台规则对您的账户予以查封的；\n" +
                "（四）您的账户被星河汇依据本协议回收的；\n" +
                "（五）您在或阿里平台有欺诈、发布或销售假冒伪劣商品、侵犯他人合法权益或其他严重违法违约行为的；\n" +
                "（六）其它应当终止服务的情况。\n" +
                "\n" +
                "8.2 协议终止后的处理\n" +
                "\n" +
                "【用户信息披露】本协议终止后，除法律有明确规定外，星河汇无义务向您或您指定的第三方披露您账户中的任何信息。\n" +
                "\n" +
                "【星河汇权利】本协议终止后，星河汇仍享有下列权利：\n" +
                "（一）继续保存您留存于星河汇平台的本协议第五条所列的各类信息；\n" +
                "（二）对于您过往的违约行为，星河汇仍可依据本协议向您追究违约责任。\n" +
                "\n" +
                "【交易处理】本协议终止后，对于您在本协议存续期间产生的交易订单，星河汇可通知交易相对方并根据交易相对方的意愿决定是否关闭该等交易订单；如交易相对方要求继续履行的，则您应当就该等交易订单继续履行本协议及交易订单的约定，并承担因此产生的任何损失或增加的任何费用。\n" +
                "\n" +
                "九、 法律适用、管辖与其他\n" +
                "\n" +
                "【法律适用】本协议之订立、生效、解释、修订、补充、终止、执行与争议解决均适用中华人民共和国大陆地区法律；如法律无相关规定的，参照商业惯例及或行业惯例。\n" +
                "\n" +
                "【管辖】您因使用星河汇平台服务所产生及与星河汇平台服务有关的争议，由星河汇与您协商解决。协商不成时，任何一方均可向被告所在地人民法院提起诉讼。\n" +
                "\n" +
                "【可分性】本协议任一条款被视为废止、无效或不可执行，该条应视为可分的且并不影响本协议其余条款的有效性及可执行性。\n"

    /**
     * Body text handed to TextActivity when tv_yinsi is tapped, shown under the privacy-policy
     * title; like fwxy, it is only read in its click handler.
     */
    private val yszc =
        "用户隐私协议\n" +
                "\n" +
                "青禾APP的所有权和运营权归青禾示例有限公司所有。\n" +
                "\n" +
                "青禾APP，作为一家给用户提供信息和咨询的平台，我们尊重并保护所有使用服务用户\n" +
                "的个人隐私权。为了给您提供更准确、更有个性化的服务，青禾APP会按照本隐私协\n" +
                "议的规定使用和披露您的个人信息。但青禾APP将以高度的勤勉、审慎义务对待这些信息。除本隐私协议另有规定外，在未征得您事先许可的情况下，青禾APP不会将这些信息对外披露或向第三方提供。青禾APP会不时更新本隐私协议。 \n" +
                "\n" +
                "一、引言\n" +
                "\n" +
                "青禾严格遵守法律法规，遵循以下隐私保护原则，为您提供更加安全、可靠的服务。\n" +
                "1、安全可靠：\n" +
                "我们竭尽全力通过合理有效的信息安全技术及管理流程，防止您的信息泄露、损毁、丢失。\n" +
                "\n" +
                "2、自主选择：\n" +
                "我们为您提供便利的信息管理选项，以便您做出合适的选择，管理您的个人信息。\n" +
                "\n" +
                "3、保护通信秘密：\n" +
                "我们严格遵照法律法规，保护您的通信秘密，为您提供安全的通信服务。\n" +
                "\n" +
                "4、合理必要：\n" +
                "为了向您和其他用户提供更好的服务，我们仅收集必要的信息。\n" +
                "\n" +
                "5、清晰透明：\n" +
                "我们努力使用简明易懂的表述，向您介绍隐私协议，以便您清晰地了解我们的信息处理方式。\n" +
                "\n" +
                "6、将隐私保护融入产品设计：\n" +
                "我们在产品或服务开发的各个环节，综合法律、产品、设计等多方因素，融入隐私保护的理念。\n" +
                "\n" +
                "希望您仔细阅读本《隐私协议》以下简称《本协议》，详细了解我们对信息的收集、使用方式，以便您更好地了解我们的服务并作出适当的选择。\n" +
                "\n" +
                "若您使用青禾服务，即表示您认同我们在本协议中所述内容。除另有约定外，本协议所用术语与《青禾使用协议》中的术语具有相同的涵义。\n" +
                "\n" +
                "二、我们收集的信息\n" +
                "我们根据合法、正当、必要的原则，仅收集实现产品功能所必要的信息。\n" +
                "\n" +
                "您在使用我们服务时主动提供的信息\n" +
                "\n" +
                "1、您在注册帐户时填写的信息\n" +
                "\n" +
                "例如，您在注册青禾账户时所填写的昵称、支付宝号、微信号、手机号码身份信息等。\n" +
                "\n" +
                "2、您在使用服务时上传的信息\n" +
                "\n" +
                "例如，您在使用青禾APP时，上传的头像、分享的照片。\n" +
                "\n" +
                "3、您通过我们的实名认证时所提交的信息\n" +
                "\n" +
                "例如，您实名认证所填写的身份证号码可能包含您的姓名、电话、家庭地址等信息。\n" +
                "\n" +
                "我们的部分服务可能需要您提供特定的个人敏感信息来实现特定功能。若您选择不提供该类信息，则可能无法正常使用服务中的特定功能，但不影响您使用服务中的其他功能。若您主动提供您的个人敏感信息，即表示您同意我们按本协议所述目的和方式来处理您的个人敏感信息。\n" +
                "\n" +
                "三、您了解并同意，以下信息不适用本隐私协议\n" +
                "\n" +
                "1、 您在使用青禾APP平台提供的搜索服务时输入的关键字信息；\n" +
                "\n" +
                "2、 青禾APP收集到的您在青禾APP发布的有关信息数据，包括但不限于参与活动、成交信息及评价详情；\n" +
                "\n" +
                "3、 违反法律规定或违反青禾APP规则行为及青禾APP已对您采取的措施。\n" +
                "\n" +
                "四、信息使用\n" +
                "\n" +
                "1、青禾APP不会向任何无关第三方提供、出售、出租、分享或交易您的个人信息，除非事先得到您的许可，或该第三方和青禾APP（含青禾APP关联公司）单独或共同为您提供服务，且在该服务结束后，其将被禁止访问包括其以前能够访问的所有这些资料。\n" +
                "\n" +
                "2、青禾APP亦不允许任何第三方以任何手段收集、编辑、出售或者无偿传播您的个人信息。任何青禾APP平台用户如从事上述活动，一经发现，青禾APP有权立即终止与该用户的服务协议。\n" +
                "\n" +
                "3、为服务用户的目的，青禾APP可能通过使用您的个人信息，向您提供您感兴趣的信息，包括但不限于向您发出产品和服务信息，或者与青禾APP合作伙伴共享信息以便他们向您发送有关其产品和服务的信息（后者需要您的事先同意）。\n" +
                "\n" +
                "五、信息披露\n" +
                "\n" +
                "在如下情况下，青禾APP将依据您的个人意愿或法律的规定全部或部分的披露您的个人信息：\n" +
                "\n" +
                "\n" +
                "\n" +
                "1、 经您事先同意，向第三方披露；\n" +
                "\n" +
                "2、 为提供您所要求的产品和服务，而必须和第三方分享您的个人信息；\n" +
                "\n" +
                "3、 根据法律的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露；\n" +
                "\n" +
                "4、如您出现违反、中国有关法律、法规或者青禾APP服务协议或相关规则的情况，需要向第三方披露；\n" +
                "\n" +
                "5、如您是适格的知识产权投诉人并已提起投诉，应被投诉人要求，向被投诉人披露，以便双方处理可能的权利纠纷；\n" +
                "\n" +
                "6、在青禾APP平台上创建的某一交易中，如交易任何一方履行或部分履行了交易义务并提出信息披露请求的，青禾APP有权决定向该用户提供其交易对方的联络方式等必要信息，以促成交易的完成或纠纷的解决。\n" +
                "\n" +
                "7、 其它青禾APP根据法律、法规或者网站政策认为合适的披露。\n" +
                "\n" +
                "六、存储信息的地点和期限\n" +
                "\n" +
                "1、存储信息的地点\n" +
                "\n" +
                "我们遵守法律法规的规定，将境内收集的用户个人信息存储于中国境内。\n" +
                "\n" +
                "2、存储信息的期限\n" +
                "\n" +
                "一般而言，我们仅为实现目的所必需的最短时间保留您的个人信息。但在下列情况下，我们有可能因需符合法律要求，更改个人信息的存储时间：\n" +
                "\n" +
                "3、为遵守适用的法律法规等有关规定；\n" +
                "\n" +
                "4、为遵守法院判决、裁定或其他法律程序的规定；\n" +
                "\n" +
                "5、为遵守相关政府机关或法定授权组织的要求；\n" +
                "\n" +
                "6、我们有理由确信需要遵守法律法规等有关规定；\n" +
                "\n" +
                "7、为执行相关使用协议或本协议、维护社会公共利益，为保护我们的客户、我们或我们的关联公司、其他用户或雇员的人身财产安全或其他合法权益所合理必需的用途。\n" +
                "\n" +
                "8、当我们的产品或服务发生停止运营的情形时，我们将采取例如，推送通知、公告等形式通知您，并在合理的期限内删除或匿名化处理您的个人信息。\n" +
                "七、Cookie的使用\n" +
                "\n" +
                "1、 在您未拒绝接受cookies的情况下，青禾APP会在您的计算机上设定或取用cookies ，以便您能登录或使用依赖于cookies的青禾APP平台服务或功能。青禾APP使用cookies可为您提供更加周到的个性化服务，包括推广服务。\n" +
                "\n" +
                "2、您有权选择接受或拒绝接受cookies。您可以通过修改浏览器设置的方式拒绝接受cookies。但如果您选择拒绝接受cookies，则您可能无法登录或使用依赖于cookies的青禾APP网络服务或功能。\n" +
                "\n" +
                "3、通过青禾APP所设cookies所取得的有关信息，将适用本协议。\n" +
                "\n" +
                "八、信息安全\n" +
                "\n" +
                "1、我们为您的信息提供相应的安全保障，以防止信息的丢失、不当使用、未经授权访问或披露\n" +
                "\n" +
                "2、我们严格遵守法律法规保护用户的通信秘密。\n" +
                "\n" +
                "3、我们将在合理的安全水平内使用各种安全保护措施以保障信息的安全。\n" +
                "\n" +
                "4、 青禾APP帐号均有安全保护功能，请妥善保管您的用户名及密码信息。青禾APP将通过对用户密码进行加密等安全措施确保您的信息不丢失，不被滥用和变造。尽管有前述安全措施，但同时也请您注意在信息网络上不存在“完善的安全措施”。\n" +
                "\n" +
                "5 、在使用青禾APP网络服务进行网上交易时，您不可避免的要向交易对方或潜在的交易对方透露\n" +
                "\n" +
                "九、本隐私协议的更改\n" +
                "\n" +
                "1、如果决定更改隐私协议，我们会在本协议中、本公司网站中以及我们认为适当的位置发布这些更改，以便您了解我们如何收集、使用您的个人信息，哪些人可以访问这些信息，以及在什么情况下我们会透露这些信息。\n" +
                "\n" +
                "2、青禾APP保留随时修改本协议的权利，因此请经常查看。如对本协议作出重大更改，青禾APP会通过网站、通知的形式告知。\n" +
                "\n" +
                "我方披露自己的个人信息，如联络方式或者邮政地址。请您妥善保护自己的个人信息，仅在必要的情形下向他人提供。如您发现自己的个人信息泄密，尤其是青禾APP用户名及密码发生泄露，请您立即联络青禾APP客服，以便青禾APP采取相应措施。\n" +
                "\n" +
                "十、我们的承诺\n" +
                "\n" +
                "青禾APP非常感谢能有机会为您提供产品和服务。自公司成立至今，赢得并保持您的信任始终是我们服务宗旨。我们承诺尊重及保护您提供的隐私及个人信息，也希望您能了解我们的隐私保护政策，包括如何采集、使用及披露您的个人信息。我们指定专门的团队负责管理您的个人信息保护，包括制度、纠纷解决、培训、联络等各方面，并直接向董事会及总经理汇报隐私保护相关事项。我们将确保在您申请任何产品或服务时，获知上述信息采集目的。如果我们希望将您的个人信息用于其他目的，我们将向您提出申请。\n" +
                "\n" +
                "\n" +
                "如有疑问，请联系我们。\n" +
                "\n" +
                "登记机关：贵阳市高新区市场监督管理局\n" +
                "\n" +
                "企业地址：示例省示例市示例区示例路1号示例大厦101室"

    /**
     * Left empty: view setup happens in initMyView, which initData calls first.
     */
    override fun initView(savedInstanceState: Bundle?) {

    }

    /**
     * Order here is views first, then the four observers, then one referrer-phone request; the
     * profile request is made from onResume instead, so it repeats on every return to the screen.
     */
    override fun initData() {
        initMyView()

        // Runs for every profile reply, both from onResume and from the refresh after an avatar
        // change. A non-null profile is copied into PreferenceCache before being shown, and
        // customerName is stored both as the account and as the user name. A null reply changes
        // neither the cache nor the views.
        viewModel.userInfoData.observe(this, Observer {
            if (null != it) {
                PreferenceCache.putCustomerID(it.customerId)
                PreferenceCache.putAccount(it.customerName)
                PreferenceCache.putPhone(it.customerPhone)
                PreferenceCache.putUserName(it.customerName)
                PreferenceCache.putShareCode(it.inviteCode)
                PreferenceCache.putAvatarUrl(it.customerHead)
                PreferenceCache.putTrueName(it.trueName)
                findViewById<TextView>(R.id.tv_name).text = it.customerName
                findViewById<TextView>(R.id.tv_share).text = "邀请码：" + it.inviteCode
                // A null customerHead is passed on as an empty string, so loadUserHeadImage always
                // receives a non-null argument.
                ImageLoaderUtil.getInstance().loadUserHeadImage(this, it.customerHead ?: "", findViewById(R.id.iv_head))
            }
        })

        // The upload answers with the new head, which is then stored as customerHead.
        viewModel.uploadResultData.observe(this, Observer {
            // data must be a String, because the cast throws ClassCastException otherwise; a null
            // data skips the update entirely. The token is read from PreferenceCache at the moment
            // the upload answers, not when the picture was picked.
            it.data?.let { head -> viewModel.modifyUserInfo(hashMapOf("token" to PreferenceCache.getToken(), "customerHead" to head as String)) }
        })

        // Fed by the single getInviteParentPhone call in initData. A null reply or null data
        // leaves the right text of sb_referrer as it was.
        viewModel.inviteParentPhone.observe(this, Observer {
            if (null != it) {
                if (null != it.data) {
                    val phone = it.data as String
                    // Mask the middle digits of longer numbers
                    if (phone.length > 7){
                        // Keeps the first three and last four characters around " **** ". An
                        // 11-character value such as 12345678901 shows as "123 **** 8901". An
                        // 8-character value also takes this branch and has only its fourth
                        // character hidden.
                        findViewById<SettingBar>(R.id.sb_referrer).setRightText(phone.substring(0,3)+" **** "+phone.substring(phone.length-4))
                    }else {
                        // Values of seven characters or fewer are shown as they are, unmasked.
                        findViewById<SettingBar>(R.id.sb_referrer).setRightText(it.data as String)
                    }
                }
            }
        })

        // The reply's value is not inspected: any emission triggers a fresh getUserInfo, whose
        // observer then refreshes the cache, name, invite code and head image.
        viewModel.modifyUserInfoResult.observe(this, Observer {
            viewModel.getUserInfo()
        })

        // Requested once per activity creation, unlike the profile, which onResume fetches again
        // each time.
        viewModel.getInviteParentPhone()

    }

    /**
     * Fetches the profile on every resume, including the first one and each return from a screen
     * opened here, such as the password, payment-account, text or picker screens. The header
     * therefore shows the server's current profile whenever this screen is in front.
     */
    override fun onResume() {
        super.onResume()

        viewModel.getUserInfo()

    }

    private fun initMyView() {

        // The version label is fixed text, not read from the installed package.
        findViewById<TextView>(R.id.tv_version).text = "版本号：V2.9"

        // Only action code 2 is handled, by calling onBackPressed; taps reported with any other
        // action code do nothing.
        findViewById<CTitleBar>(R.id.titlebar).setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(view: View?, action: Int, extra: String?) {
                when (action) {
                    2 -> onBackPressed()
                    else -> {
                    }
                }
            }
        })

        // Read once from PreferenceCache while the view is built. The userInfoData observer later
        // updates the cached phone but does not touch this bar, so a changed number appears here
        // only on the next activity creation.
        findViewById<SettingBar>(R.id.sb_phone).setRightText(PreferenceCache.getPhone())

        click(findViewById(R.id.sb_referrer)) {
        }

        // The second argument tells the two password bars apart: 0 for sb_login_pwd and 1 for
        // sb_safe_pwd below.
        click(findViewById(R.id.sb_login_pwd)) {
            ResetPwdActivity.startIntent(this, 0)
        }

        click(findViewById(R.id.sb_safe_pwd)) {
            ResetPwdActivity.startIntent(this, 1)
        }

        click(findViewById(R.id.sb_helper)) {
            SettingActivityInitMyView5()
        }

        // Starts the avatar change. Nothing visible happens unless all three requested permissions
        // are granted.
        click(findViewById(R.id.ll_head)) {
            startRequestPhotoPermision()
        }

        click(findViewById(R.id.sb_pay_style)) {
            SettingActivityInitMyView7()
        }

        click(findViewById(R.id.sb_about)) {
            MessageListActivity.startIntent(this, 2)
        }

        // The toast is shown as soon as clearAllCache returns, without checking any outcome of it.
        click(findViewById(R.id.sb_clear_cache)) {
            CacheUtils.clearAllCache(this)
            toast("清除成功")
        }

        // AddPayActivity gets 2 for sb_wx and 1 for sb_zfb below.
        click(findViewById(R.id.sb_wx)) {
            AddPayActivity.startIntent(this, 2)
        }

        click(findViewById(R.id.sb_zfb)) {
            AddPayActivity.startIntent(this, 1)
        }

        // Out() runs before finish(), so this screen closes only after the logout call has
        // returned; which screen shows next depends on Out() and on the activity stack.
        click(findViewById(R.id.tv_logout)){
            LoginOutUtil.Out()
            finish()
        }

        // Passes the whole fwxy string together with its title; TextActivity receives the full
        // text as an argument rather than a resource id.
        click(findViewById(R.id.tv_fuwu)) {
           TextActivity.start(this,fwxy,"青禾服务协议")
        }

        click(findViewById(R.id.tv_yinsi)) {
            TextActivity.start(this,yszc,"隐私权政策")
        }
    }

    /**
     * Handles only the picker's request code. resultCode is not checked; the upload proceeds only
     * when data is non-null and Matisse reports at least one path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (this.REQUEST_CHOOSE_LICENCE == requestCode) {
            if (data == null) {
                // Without data no selection came back, and path keeps its previous value.
                return
            }
            // Matisse returns file paths for the chosen items; because showPhotoChoose sets
            // maxSelectable(1), the list holds at most one entry.
            val result: List<String> = Matisse.obtainPathResult(data)
            if (!ObjectUtils.isEmpty(result)) {
                // The single picked path is stored in the path field and uploaded right away. Its
                // upload result flows into the uploadResultData observer in initData.
                path = result[0]
                // The picked path is uploaded; its result stores the new avatar, and the profile
                // fetch after that shows it.
                path?.let { viewModel.uploadPic(it) }
            }
        }
    }

    /**
     * Lazily creates RxPermissions, then requests camera and storage access in one call.
     * RxPermissions' request emits a single true only when every listed permission is granted. On
     * true the picker opens; on false the user is shown nothing and the avatar stays unchanged.
     */
    private fun startRequestPhotoPermision() {
        if (this.rxPermissions == null) {
            this.rxPermissions = RxPermissions(this)
        }
        // The local copy lets the compiler treat the nullable field as non-null inside the
        // following block.
        val permissions = rxPermissions
        if (permissions != null) {
            // The camera permission matches the picker's capture(true) option, and the two storage
            // permissions cover reading and writing image files.
            var observable : Observable<Boolean>? = permissions.request(
                "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
            if (observable != null) {
                observable.subscribe(object : Consumer<Boolean> {
                   override fun accept(granted: Boolean) {
                        if (granted) {
                            showPhotoChoose()
                            return
                        }
                    }

                })
            }
        }
    }


    /**
     * Opens Matisse for a single JPEG or PNG image with camera capture enabled, and returns the
     * selection to onActivityResult under REQUEST_CHOOSE_LICENCE.
     */
    private fun showPhotoChoose() {
        // Only JPEG and PNG are offered, showShowSingleMediaType keeps the grid to those images,
        // selection is single and unnumbered, grid cells are sized from dp_120, the picker is
        // locked to portrait and thumbnails render at 85 percent scale. GifSizeFilter is built
        // with 320, 320 and 5 * 1024 * 1024 = 5,242,880. The CaptureStrategy authority must match
        // a FileProvider authority declared for the app, or saving a camera photo fails. The
        // original-image option is on, with maxOriginalSize(10).
        Matisse.from(this)
            .choose(MimeType.of(
                MimeType.JPEG,
                MimeType.PNG))
            .countable(false)
            .maxSelectable(1)
            .addFilter(GifSizeFilter(320, 320, 5 * 1024 * 1024))
            .gridExpectedSize(resources.getDimensionPixelSize(com.sysarel.library.R.dimen.dp_120))
            .capture(true)
            .captureStrategy(CaptureStrategy(true, "com.netease.nim.zhenyu.fileProvider"))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(Glide4Engine())
            .originalEnable(true)
            .maxOriginalSize(10)
            .showSingleMediaType(true)
            .theme(com.zhihu.matisse.R.style.Matisse_Dracula)
            .forResult(this.REQUEST_CHOOSE_LICENCE)
    }

    /**
     * Supplies the layout resource that holds every view this class looks up with findViewById.
     */
    override fun getLayoutResId() = R.layout.activity_setting

}
