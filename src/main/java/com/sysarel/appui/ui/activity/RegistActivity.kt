/*
 * Runs the phone-number registration screen: the user enters a phone number, an SMS code, a login
 * password, a six-digit security password and an invite code. Requesting the SMS code first opens
 * a captcha dialog. Only a successful captcha starts a 60-second countdown on the code button and
 * asks the SMS presenter to send the code. The register button checks the fields in a fixed order
 * and passes them to the registration presenter, which calls back into showLoading, hideLoading
 * and onRegistSuccess. Two long string fields hold the user agreement and privacy texts shown
 * through TextActivity, and the countdown timer is created in initData and released in onDestroy.
 */
package com.sysarel.appui.ui.activity

import android.os.CountDownTimer
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.dingxiang.mobile.captcha.DXCaptchaEvent
import com.dingxiang.mobile.captcha.DXCaptchaListener
import com.netease.nim.zhenyu.R
import com.noober.background.view.BLTextView
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.login.RegistContract
import com.sysarel.appui.mvp.login.RegistPresenter
import com.sysarel.appui.mvp.login.SMSCodeContact
import com.sysarel.appui.mvp.login.SMSCodePresenter
import com.sysarel.appui.safe.CaptchaDialog
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.library.utils.ToastUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * Implements both the SMS-code and registration view contracts, so the two presenters report back
 * to this one activity.
 */
class RegistActivity : BaseActivity(), SMSCodeContact.IView, RegistContract.IView {
    /**
     * Both presenters are created on first use with this activity as their view. The SMS presenter
     * is first touched only after a captcha succeeds, and the registration presenter only after
     * all register checks pass.
     */
    private val smsPresenter by lazy { SMSCodePresenter(this) }
    private val presenter by lazy { RegistPresenter(this) }
    /**
     * Created lazily on the first showLoading or hideLoading call. The same dialog instance is
     * then shown and dismissed through LatteLoader each time.
     */
    private val loadingdialog  by lazy { LatteLoader.getLoading(this) }
    /**
     * Written from the phone field on every register tap, before validation runs, so it holds the
     * last entered number even when a later check fails.
     */
    private var account: String? = null
    private var nickName: String? = null
    /**
     * Assigned only on the success path of the register handler, after every field check has
     * passed.
     */
    private var password: String? = null
    /**
     * Nullable so onDestroy can drop it. It is null before initData and after onDestroy, which is
     * why every use goes through a safe call.
     */
    private var time: TimeCount? = null

    /**
     * Full user agreement text, passed unchanged to TextActivity when the agreement link is
     * tapped.
     */
    private val yhxy = "软件使用协议\n" +
            "发布时间: 2020年3月13日\n" +
            "\n" +
            "本协议是用户与青禾优选平台之间关于用户与青禾优选APP的法律协议，用户应仔细阅读本协议。这是我们向您提供许可软件及许可软件相关服务的前提。我们特别在此提示您注意阅读免除或者限制责任的条款、法律适用和争议解决条款，相关条款将以粗体标识，您需要重点阅读。如您对协议有任何疑问，可向客服咨询。如果您完全同意并接受本协议，您可下载安装或开始使用许可软件。\n" +
            "在此提示用户，请您在使用本服务前详细阅读本协议的所有内容，尤其是免除、限制本公司责任或者限制用户权利的条款。一旦您使用本服务，即表示您已阅读并完全同意接受本协议项下所述条款和条件的约束。如果您不同意本协议的任何条款，请您不要使用本服务。\n" +
            "\n" +
            "本协议的内容包括协议正文及所有我们已经公布的适用于所有使用者的各类服务条款及规则(诸如《青禾优选平台服务协议》、青禾优选《法律声明》、青禾优选平台规则等)，未来我们会继续丰富相关的服务条款与规则，并依法定程序公布生效。所有条款与规则为协议不可分割的组成部分，与协议具有同等法律效力。\n" +
            "\n" +
            "定义\n" +
            "1.许可软件:是指由我们开发的，供您从下载平台下载，并仅限在相应系统手持移动终端中安装、使用的软件系统。\n" +
            "2.服务:我们基于互联网，以包青禾优选网站(域名:.www.qinghe.example .)\n" +
            "本软件等在内的各种形态(包括未来技术发展出现的新的服务形态)向您提供的各项服务。\n" +
            "\n" +
            "许可范围\n" +
            "1.由于软件适配平台及终端限制，您理解您仅可在许可软件列明的系统终端使用许可软件;您将许可软件安装在对应系统的其他终端设备上的，可能会对您硬件或软件功能造成损害。\n" +
            "2.许可软件仅限用于非商业目的，供您个人消费合理自用。未经许可，您不可为商业运营目的安装、使用、运行许可软件。\n" +
            "3.为了改善用户体验、完善服务内容、保证许可软件与我们提供服务的商业诉求一致，我们会对许可软件及/或其相关服务、功能、界面进行更新、修改，包括开发新的功能、删除旧功能等。您可按照变更后许可软件的实际情况取得相应功能或服务的授权，并可适用本协议相关约。\n" +
            "\n" +
            "您特别承诺，如果您出现不诚信行为，青禾优选有权立即将您列入黑名单，并将您的不诚信行为向全网、全国市场、相关政府主管部门等进行曝光。用户按照本平台注册页面提示填写相关信息、阅读并同意本协议的行为。\n" +
            "\n" +
            "第一条 用户信息\n" +
            "1未成年人应经其监护人陪同阅读本服务协议并表示同意，方可接受本服务协议。监护人应加强对未成年人的监督和保护，因其未谨慎履行监护责任而损害未成年人利益或者本公司利益的，应由监护人承担责任。\n" +
            "2、用户应秉着诚实、守信、善意的理念向本平台提供注册资料，包括但不限于个人实名认证、企业实名认证等，用户在此承诺其提供的注册资料系真实、准确、完整、合法、有效的，同时用户有义务在注册资料发生变更后及时更新其注册信息。对于用户提供的资料的原因引起的相关责任及后果均由用户自行承担。\n" +
            "除非双方另有约定，用户不得将其账户租、借或转让给第三方使用，否则用户应承担由此产生的全部责任。\n" +
            "3、用户注册成功后，用户可以根据本平台规则更改密码。用户应妥善保管、使用其账户及密码信息，并对其账户项下发生的所有行为负责。用户若发现任何非法使用其用户账号或存在安全漏洞的情况，应立即通知本平台。\n" +
            "4、用户在此同意，本平台有权以通过邮件、短信、电话等形式向在本平台注册、购物用户、收货人发送订单信息、活动信息等通知或公告。\n" +
            "\n" +
            "第二条 权利声明\n" +
            "1、本公司及其关联公司（关联企业指与本公司存在直接或间接，股权或以协议安排等其他形式的控制与被控制关系，以及对公司运营具有重大影响关系的公司法人）享有并保留以下各项内容完整的、不可分割的所有权及/或知识产权：\n" +
            "（1）软件平台相关的软件、技术、程序、代码、用户界面等；\n" +
            "（2）本服务相关的商标、图形标记。\n" +
            "2、本公司提供的服务内容中所涉及的软件，文字、软件、声音、图片、录像、图表等，均受相关知识产权法以及其他相关法律的保护。未经本公司或者其他相关权利人授权，用户不得复制、使用、修改、摘编、翻译、发行,第三方未经本公司及/或其相关权利人的书面许可，不得以任何方式擅自进行使用。\n" +
            "\n" +
            "第三条 责任限制\n" +
            "1、本公司向用户提供的服务均是在依\\现状\\提供，本公司在此明确声明对本服务不作任何明示或暗示的保证，包括但不限于对服务的可适用性、准确性、及时性、可持续性等。\n" +
            "2、用户理解并同意自行承担使用本服务的风险，且用户在使用本服务时，应遵循中国法律的相关规定，由于用户行为所造成的任何损害和后果，本公司均不承担除法律有明确规定外的责任。\n" +
            "3、不论在何种情况下，本公司均不对由于网络连接故障、通讯线路、第三方网站、电脑硬件等任何原因给用户造成的任何损失承担除法律有明确规定外的责任。\n" +
            "\n" +
            "\n" +
            "\n" +
            "您应该规范使用许可软件，以下方式是违反使用规范的。\n" +
            "1、从事危害网络信息安全、欺诈、盗用他人账户、资金等违法犯罪活动，发表、传送、传播、储存侵害我们及他人知识产权、商业秘密权，或其他违反国家法律法规政策、破坏公序良俗、损害公共利益的行为。\n" +
            "2、擅自对许可软件及/或其组成部分进行出租、出借、再许可、复制、修改、链接、转载、汇编、发表、出版、建立镜像站点，或借助许可软件发展与之有关的衍生产品作品、服务、插件、外挂、兼容、互联等。\n" +
            "3、通过非由我们或我们关联公司开发、授权或认可的第三方兼容软件、系统登录或使用许可软件，或针对许可软件使用非我们及我们关联公司开发、授权或认证的插件和外挂。\n" +
            "4、删除许可软件及其他副本上关于版权的信息、内容，或修改、删除或避开为保护知识产权而设置的任何技术措施。\n" +
            "5、通过修改或伪造许可软件运行中的指令、数据、数据包，增加、删减、变动许可软件的功能或运行效果，及/或将具有上述用途的软件通过信息网络向公众传播或者运营。\n" +
            "6、其他以任何不合法的方式、不合法的目的或以任何与本协议约定不一致的方式使用许可软件。\n" +
            "\n" +
            "如您涉嫌违反上述使用规范行为，我们可能会采取以下一种或多种措施：\n" +
            "1、中止、终止对您提供软件许可与服务\n" +
            "2、删除涉嫌违法、违规、违反政策、侵犯他人合法权利(包括但不限于知识产权、肖像权、名誉权等)合法权利，或违反本协议约定的信息。\n" +
            "3、其他依照协议约定或相关规则规定可采取的限制措施。\n" +
            "4、您需要为您自身行为独立承担法律责任，我们不会为您的个人行为承担损失或费用。\n" +
            "\n" +
            "第四条 平台权利和义务\n" +
            "1、本平台应确保网上交易平台的正常运行，保障用户网上交易活动的顺利进行。\n" +
            "2、本平台保留删除站内各类不符合国家宪法、法律法规、相关规章制度、本协议、本平台相关规则或不真实的内容而无须通知用户的权利。\n" +
            "3、对于用户的违法、违规或违约行为，本平台有权作出独立判断并有权采取暂停或关闭用户帐号等措施。\n" +
            "4、本平台有权制定、发布、更新交易平台服务规则，以更好的规范商家和用户之间的商品交易行为，并对该平台规则享有修改权、解释权。如用户提供的资料包含有不正确或虚假的信息，本平台保留终止用户使用网络服务资格的权利。\n" +
            "5、本平台保留在中华人民共和国大陆地区法施行之法律允许的范围内独自决定拒绝服务、关闭并清除用户账户。\n" +
            "\n" +
            "第五条 平台服务\n" +
            "1、本平台运用自己的操作系统通过国际互联网络为用户提供网络服务。保护您的个人信息。我们制定了青禾优选平台《隐私协议》，对您的信息收集、使用、共享、存储、保护等关系您切身利益的内容进行了重要披露。\n" +
            "2、您声明并保证，您对您所发布的信息拥有相应、合法的权利。否则，我们可对您发布的信息依法或依本协议进行删除或屏蔽。对于您提供、发布及在使用本软件及青禾优选服务中形成的除个人信息外的文字、图片、视频、音频等信息，在法律规定的保护期限内您同意免费授予我们获得许可使用权利。您同意我们存储、使用、复制、修订、编辑、发布、展示、翻译、分发您的非个人信息或制作其派生作品，并以已知或日后开发的形式、媒体或技术将上述信息纳入其它作品内。\n" +
            "3、本平台对用户的电子邮件、手机号等隐私资料进行保护，但以下情况除外：\n" +
            "（1）用户同意让第三方共享资料的； \n" +
            "（2）用户同意公开其个人资料，享受为其提供的产品和服务的； \n" +
            "（3）法庭传票、法律命令、规章制度、政策或法律程序要求本平台提供或公开的； \n" +
            "（4）用户违反了本协议或本平台相关规则的。\n" +
            "\n" +
            "第六条 无担保和责任限制\n" +
            "您理解我们将尽最大努力确保本软件及青禾优选服务其所涉及的技术及信息安全、有效、准确、可靠，但受限于现有技术及我们有限的服务能力，对于下述原因导致的合同履行障碍、瑕疵、延后或內容变更等情形，导致您直接或戓间接损失，您理解我们无法承担责任：\n" +
            "1、因自然灾害、罢工、暴乱、战争、恐怖袭击、政府行为、司法行政命令等不可抗力因素；\n" +
            "2、因电信部门技术调整或故障、通讯网络故障等公共服务因素；\n" +
            "3、用户自身设备的软件、系统、硬件和通信线路出现故障，或用户通过非本协议项下约定的方式使用本软件服务的；\n" +
            "4、我们已善意管理，但出现紧急设备/系统的故障/维护、网络信息与数据安全等情况；\n" +
            "5、除了本协议及本平台相关规则规定的其他限制和除外情况之外，在中国法律法规所允许的限度内，对于因交易而引起的或与之有关的任何直接的、间接的、特殊的、 附带的、后果性的或惩罚性的损害，或任何其它性质的损害，本平台、本平台的董事、管理人员、雇员、代理或其他代表在任何情况下都不承担责任。\n" +
            "第七条 订单规则\n" +
            "1、用户在此同意，本平台上商家展示的商品、价格等信息仅是要约邀请，用户下订单时应填写欲购买的商品、数量、价款、规格、型号、收货人、联系方式、收货地址等内容，系统生成的订单仅是用户向商家发出的要约，只有在商家确认后，方视为用户与商家之间就实际发出的商品建立了合同关系。\n" +
            "2、收货人与用户不一致的，用户应对收货人的行为及意思表示产生的法律后果承担连带责任。\n" +
            "3、用户可以在下列情况下，取消订单：（用户与商家协商达成一致的；在商家对用户的订单做出承诺之前； 本平台上公布的商品价格、规格、库存发生变化或出现展示信息错误，用户在商家发货之前通知商家的。）\n" +
            "4、商家可以在下列情况下，取消用户订单或取消部分订单：（用户与商家协商达成一致的；用户订单信息明显错误或用户订购数量超出商家库存数量的。）\n" +
            "5、本平台有权在发现平台上展示的商品缺货、商品信息明显错误或用户订单信息明显错误的情况下单方面取消订单而不需向用户承担任何责任，在此情况下，本平台将尽力协调以满足用户需求。同时，本平台保留对商品订购数量的限制权。\n" +
            "\n" +
            "第八条 配送规则\n" +
            "1、商家应按用户订单载明的收货地址、收货人送达商品，本平台上列出的送货时间均为参考时间，而非商家确认的实际送达时间。该参考时间是在综合考虑商品库存状况、正常的处理流程和送货地址的基础上估计而得出的，仅供用户参照使用。\n" +
            "2、无特殊注明的订单，均为用户自行上门取货。\n" +
            "3、因以下情况造成商品无法配送或出现任何不合理的延迟等，商家不承担相应责任：\n" +
            "（1）用户提供的订单上的信息错误、地址不详细等原因导致的；\n" +
            "（2）货物送达后无人签收，导致无法配送或延迟配送的；\n" +
            "（3）不可抗力因素导致的。\n" +
            "\n" +
            "第九条 知识产权\n" +
            "1、蓝鲸数码工作室是本平台的创始公司,拥有与本平台相关的著作权等合法权利。我们公司对本协议、本平台相关服务规则及本平台展示的所有内容拥有解释权。\n" +
            "2、我们拥有许可软件的使用授权、商业秘密以及其他相关的知识产权，包括与许可软件有关的各种文档资料。\n" +
            "许可软件及青禾优选品牌的相关标识属于我们及我们关联公司的知识产权，并受到相关法律法规的保护。您不得复制、模仿、使用或发布上述标识，不得修改或删除应用产品青禾优选中及/青禾优选的任何标识。\n" +
            "3、用户在此同意，本平台有权免费使用用户在本平台发表的商品使用体验、商品或商家评论、商品讨论或图片等信息，使用范围包括但不限于平台、电子杂志、杂志、刊物等，使用时署名以用户发表信息时注明的署名为准。\n" +
            "\n" +
            "第十条 协议的修改与更新\n" +
            "1、本平台有权在其权利范围内根据需要不时地对本协议进行修改、更新而无须事先通知用户或征得用户同意。对于修改、更新后的协议，将在本平台予以公告并替代之前的协议。\n" +
            "2、用户应不时关注本平台的协议修改、更新公告，并仔细阅读修改、更新后的协议，如用户不同意相应的修改或更新，则用户有权选择不再继续使用本平台提供的服务，一旦用户继续使用，则视为用户同意本平台所作的相应修改或更新。\n" +
            "3、除了本协议及本平台相关规则规定的其他限制和除外情况之外，在中国法律法规所允许的限度内，对于因交易而引起的或与之有关的任何直接的、间接的、特殊的、 附带的、后果性的或惩罚性的损害，或任何其它性质的损害，本平台、本平台的董事、管理人员、雇员、代理或其他代表在任何情况下都不承担责任。\n" +
            "\n" +
            "第十一条 争议解决\n" +
            "1、本协议的订立、执行和解释及争议的解决均应适用中国法律。\n" +
            "2、本协议的条款是可分割的，如本协议任何条款被裁定为无效或不可执行，该条款可被删除而其余条款应予以执行。\n" +
            "3、因本协议而产生的任何争议，各方应尽力友好协商解决，协商不成的，应向蓝鲸数码工作室\n" +
            "住所所在地人民法院提起诉讼。\n" +
            "\n" +
            "蓝鲸数码工作室\n" +
            "蓝鲸数码工作室版权"
    /**
     * Full privacy policy text, passed unchanged to TextActivity when the privacy link is tapped.
     */
    private val yszc=
            "用户隐私协议\n" +
            "\n" +
            "青禾优选APP的所有权和运营权归蓝鲸数码工作室所有。\n" +
            "\n" +
            "青禾优选APP，作为一家给用户提供信息和咨询的平台，我们尊重并保护所有使用服务用户\n" +
            "的个人隐私权。为了给您提供更准确、更有个性化的服务，青禾优选APP会按照本隐私协\n" +
            "议的规定使用和披露您的个人信息。但青禾优选APP将以高度的勤勉、审慎义务对待这些信息。除本隐私协议另有规定外，在未征得您事先许可的情况下，青禾优选APP不会将这些信息对外披露或向第三方提供。青禾优选APP会不时更新本隐私协议。 \n" +
            "\n" +
            "一、引言\n" +
            "\n" +
            "青禾优选严格遵守法律法规，遵循以下隐私保护原则，为您提供更加安全、可靠的服务。\n" +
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
            "若您使用青禾优选服务，即表示您认同我们在本协议中所述内容。除另有约定外，本协议所用术语与《青禾优选使用协议》中的术语具有相同的涵义。\n" +
            "\n" +
            "二、我们收集的信息\n" +
            "我们根据合法、正当、必要的原则，仅收集实现产品功能所必要的信息。\n" +
            "\n" +
            "您在使用我们服务时主动提供的信息\n" +
            "\n" +
            "1、您在注册帐户时填写的信息\n" +
            "\n" +
            "例如，您在注册青禾优选账户时所填写的昵称、支付宝号、微信号、手机号码身份信息等。\n" +
            "\n" +
            "2、您在使用服务时上传的信息\n" +
            "\n" +
            "例如，您在使用青禾优选APP时，上传的头像、分享的照片。\n" +
            "\n" +
            "3、您通过我们的实名认证时所提交的信息\n" +
            "\n" +
            "例如，您实名认证所填写的身份证号码可能包含您的姓名、电话、家庭地址等信息。\n" +
            "\n" +
            "我们的部分服务可能需要您提供特定的个人敏感信息来实现特定功能。若您选择不提供该类信息，则可能无法正常使用服务中的特定功能，但不影响您使用服务中的其他功能。若您主动提供您的个人敏感信息，即表示您同意我们按本协议所述目的和方式来处理您的个人敏感信息。\n" +
            "\n" +
            "三、您了解并同意，以下信息不适用本隐私协议\n" +
            "\n" +
            "1、 您在使用青禾优选APP平台提供的搜索服务时输入的关键字信息；\n" +
            "\n" +
            "2、 青禾优选APP收集到的您在青禾优选APP发布的有关信息数据，包括但不限于参与活动、成交信息及评价详情；\n" +
            "\n" +
            "3、 违反法律规定或违反青禾优选APP规则行为及青禾优选APP已对您采取的措施。\n" +
            "\n" +
            "四、信息使用\n" +
            "\n" +
            "1、青禾优选APP不会向任何无关第三方提供、出售、出租、分享或交易您的个人信息，除非事先得到您的许可，或该第三方和青禾优选APP（含青禾优选APP关联公司）单独或共同为您提供服务，且在该服务结束后，其将被禁止访问包括其以前能够访问的所有这些资料。\n" +
            "\n" +
            "2、青禾优选APP亦不允许任何第三方以任何手段收集、编辑、出售或者无偿传播您的个人信息。任何青禾优选APP平台用户如从事上述活动，一经发现，青禾优选APP有权立即终止与该用户的服务协议。\n" +
            "\n" +
            "3、为服务用户的目的，青禾优选APP可能通过使用您的个人信息，向您提供您感兴趣的信息，包括但不限于向您发出产品和服务信息，或者与青禾优选APP合作伙伴共享信息以便他们向您发送有关其产品和服务的信息（后者需要您的事先同意）。\n" +
            "\n" +
            "五、信息披露\n" +
            "\n" +
            "在如下情况下，青禾优选APP将依据您的个人意愿或法律的规定全部或部分的披露您的个人信息：\n" +
            "\n" +
            "\n" +
            "\n" +
            "1、 经您事先同意，向第三方披露；\n" +
            "\n" +
            "2、 为提供您所要求的产品和服务，而必须和第三方分享您的个人信息；\n" +
            "\n" +
            "3、 根据法律的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露；\n" +
            "\n" +
            "4、如您出现违反、中国有关法律、法规或者青禾优选APP服务协议或相关规则的情况，需要向第三方披露；\n" +
            "\n" +
            "5、如您是适格的知识产权投诉人并已提起投诉，应被投诉人要求，向被投诉人披露，以便双方处理可能的权利纠纷；\n" +
            "\n" +
            "6、在青禾优选APP平台上创建的某一交易中，如交易任何一方履行或部分履行了交易义务并提出信息披露请求的，青禾优选APP有权决定向该用户提供其交易对方的联络方式等必要信息，以促成交易的完成或纠纷的解决。\n" +
            "\n" +
            "7、 其它青禾优选APP根据法律、法规或者网站政策认为合适的披露。\n" +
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
            "1、 在您未拒绝接受cookies的情况下，青禾优选APP会在您的计算机上设定或取用cookies ，以便您能登录或使用依赖于cookies的青禾优选APP平台服务或功能。青禾优选APP使用cookies可为您提供更加周到的个性化服务，包括推广服务。\n" +
            "\n" +
            "2、您有权选择接受或拒绝接受cookies。您可以通过修改浏览器设置的方式拒绝接受cookies。但如果您选择拒绝接受cookies，则您可能无法登录或使用依赖于cookies的青禾优选APP网络服务或功能。\n" +
            "\n" +
            "3、通过青禾优选APP所设cookies所取得的有关信息，将适用本协议。\n" +
            "\n" +
            "八、信息安全\n" +
            "\n" +
            "1、我们为您的信息提供相应的安全保障，以防止信息的丢失、不当使用、未经授权访问或披露\n" +
            "\n" +
            "2、我们严格遵守法律法规保护用户的通信秘密。\n" +
            "\n" +
            "3、我们将在合理的安全水平内使用各种安全保护措施以保障信息的安全。\n" +
            "\n" +
            "4、 青禾优选APP帐号均有安全保护功能，请妥善保管您的用户名及密码信息。青禾优选APP将通过对用户密码进行加密等安全措施确保您的信息不丢失，不被滥用和变造。尽管有前述安全措施，但同时也请您注意在信息网络上不存在“完善的安全措施”。\n" +
            "\n" +
            "5 、在使用青禾优选APP网络服务进行网上交易时，您不可避免的要向交易对方或潜在的交易对方透露\n" +
            "\n" +
            "九、本隐私协议的更改\n" +
            "\n" +
            "1、如果决定更改隐私协议，我们会在本协议中、本公司网站中以及我们认为适当的位置发布这些更改，以便您了解我们如何收集、使用您的个人信息，哪些人可以访问这些信息，以及在什么情况下我们会透露这些信息。\n" +
            "\n" +
            "2、青禾优选APP保留随时修改本协议的权利，因此请经常查看。如对本协议作出重大更改，青禾优选APP会通过网站、通知的形式告知。\n" +
            "\n" +
            "我方披露自己的个人信息，如联络方式或者邮政地址。请您妥善保护自己的个人信息，仅在必要的情形下向他人提供。如您发现自己的个人信息泄密，尤其是青禾优选APP用户名及密码发生泄露，请您立即联络青禾优选APP客服，以便青禾优选APP采取相应措施。\n" +
            "\n" +
            "十、我们的承诺\n" +
            "\n" +
            "青禾优选APP非常感谢能有机会为您提供产品和服务。自公司成立至今，赢得并保持您的信任始终是我们服务宗旨。我们承诺尊重及保护您提供的隐私及个人信息，也希望您能了解我们的隐私保护政策，包括如何采集、使用及披露您的个人信息。我们指定专门的团队负责管理您的个人信息保护，包括制度、纠纷解决、培训、联络等各方面，并直接向董事会及总经理汇报隐私保护相关事项。我们将确保在您申请任何产品或服务时，获知上述信息采集目的。如果我们希望将您的个人信息用于其他目的，我们将向您提出申请。\n" +
            "\n" +
            "\n" +
            "如有疑问，请联系我们。\n" +
            "\n" +
            "登记机关：贵阳市高新区市场监督管理局\n" +
            "\n" +
            "企业地址：示例省示例市示例区示例大厦101室"


    /**
     * Creates the timer before wiring the views, so the captcha success handler always finds a
     * timer to start. The timer runs 60000 ms in total and ticks every 1000 ms.
     */
    override fun initData() {
        time = TimeCount(60000, 1000)
        initMyView()
    }

    override fun getLayoutResId(): Int {
       return R.layout.activity_regist
    }

    /**
     * Wires every click and check listener once. Views are looked up by id each time a handler
     * runs instead of being cached in fields.
     */
    private fun initMyView() {
        // Only title bar action 2 leads to back navigation; every other action value is ignored.
        findViewById<CommonTitleBar>(R.id.titlebar).setListener { v, action, extra ->
            if (action == 2) {
                onBackPressed()
            }
        }
        // Only checks that the phone field is non-empty; its format and length are not checked
        // here. An empty field shows a toast and no captcha is opened.
        findViewById<BLTextView>(R.id.tv_code).click {
            val phone = findViewById<EditText>(R.id.et_phone).text.toString()
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort("请输入手机号码")
            } else {

                // The phone text is captured now and passed to showDialog, so the SMS request uses
                // the number as it was at this tap, even if the field is edited while the captcha
                // is open.
                showDialog(phone)
            }
        }
        findViewById<TextView>(R.id.tv_xieyi).click {

            TextActivity.start(this, yhxy, "用户协议")
        }
        findViewById<TextView>(R.id.tv_yinsi).click {

            TextActivity.start(this, yszc, "隐私协议")
        }
        // When checked, the login password is shown as plain text. When unchecked, it is masked
        // again with the standard password transformation.
        var checkPwd = findViewById<CheckBox>(R.id.checkboxPwd)
        checkPwd.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                findViewById<EditText>(R.id.et_pwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
            }else{
                findViewById<EditText>(R.id.et_pwd).transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
        // Same show/hide toggle as above, applied to the security password field.
        var checkPwdpay = findViewById<CheckBox>(R.id.checkboxPwdPay)
        checkPwdpay.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                findViewById<EditText>(R.id.et_pay_pwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
            }else{
                findViewById<EditText>(R.id.et_pay_pwd).transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }

        // Closes this screen without registering and returns to whatever activity launched it.
        findViewById<TextView>(R.id.tv_login).click {
            finish()
        }

        // The agreement checkbox is checked first. After that, fields are checked in the order
        // phone, SMS code, login password, security password (presence, then length), invite code.
        // The first failing check shows its toast and stops the handler. Example: a security
        // password of "12345" is non-empty but has length 5, so the six-digit toast appears and
        // the invite code is never checked. Only the length is tested, so six letters would pass.
        findViewById<TextView>(R.id.tv_regist).click {
            val checkBox = findViewById<CheckBox>(R.id.checkbox)
            if(!checkBox.isChecked){
                toast("请勾选用户使用协议！")
                return@click
            }
            // Stored in the field rather than a local variable, so account keeps this value after
            // the handler returns.
            account = findViewById<EditText>(R.id.et_phone).text.toString()
            val pwd = findViewById<EditText>(R.id.et_pwd).text.toString()
            val payPwd = findViewById<EditText>(R.id.et_pay_pwd).text.toString()
            val code = findViewById<EditText>(R.id.et_code).text.toString()
            val invite = findViewById<EditText>(R.id.et_invite).text.toString()
            if (TextUtils.isEmpty(account)) {
                ToastUtils.showShort("请输入手机号码")
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort("请输入短信验证码")
            } else if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showShort("请设置登录密码")
            } else if (TextUtils.isEmpty(payPwd)) {
                ToastUtils.showShort("请输入安全密码")
            } else if (payPwd.length != 6) {
                ToastUtils.showShort("安全密码只能为6位")
            } else if (TextUtils.isEmpty(invite)) {
                ToastUtils.showShort("请输入邀请码")
            } else {
                password = pwd
                // The non-null assertion holds because toString never returns null and the empty
                // case was rejected above. The presenter is expected to call showLoading and
                // hideLoading around the request and onRegistSuccess when it succeeds.
                presenter.regist(account!!, pwd, payPwd, code, invite)

            }
        }


    }

    /**
     * Builds a new captcha dialog on each call. The listener closes over phone and the dialog
     * itself, so it can dismiss that dialog and request the code for that number.
     */
    fun showDialog(phone: String) {
            val mCaptDialog = CaptchaDialog(this)
            mCaptDialog.setListener(object : DXCaptchaListener {
                override fun handleEvent(
                    webView: WebView?,
                    dxCaptchaEvent: DXCaptchaEvent?,
                    map: Map<String?, String?>?
                ) {
                    // Logs every captcha event, including ones the when block below ignores.
                    Log.e("CaptchaDialog", "dxCaptchaEvent:" + dxCaptchaEvent)
                    when (dxCaptchaEvent) {
                        // On success with a non-null map, the token is read and a missing token is
                        // replaced before use. Then the dialog is dismissed, the countdown started
                        // and the SMS code requested. A success event that arrives with a null map
                        // does nothing, and the dialog stays open.
                        DXCaptchaEvent.DXCAPTCHA_SUCCESS -> {
                            if (map != null) {
                                var token = map.get("token")
                                if (token == null) {
                                    token = ""
                                }

                                toast("验证成功")
                                mCaptDialog.dismiss()
                                // The countdown starts before the SMS request is made and does not
                                // depend on its result. The code button therefore stays locked for
                                // the full 60 seconds whether or not the code is sent.
                                time?.start()
                                smsPresenter.getSmsCode(phone, 1, token)
                            }
                        }
                        // A failure only shows a toast. The dialog is not dismissed, so the user
                        // can try the captcha again in the same dialog.
                        DXCaptchaEvent.DXCAPTCHA_FAIL -> {
                            toast("验证失败")
                        }
                        else -> {
                        }
                    }
                }
            })
            // The dialog is initialised before it is shown, and show is skipped if the dialog
            // already reports itself as showing.
            mCaptDialog.init(80)
            if (!mCaptDialog.isShowing) {
                mCaptDialog.show()
            }
    }


    override fun onFailure() {
    }


    override fun onMsmCodeSeccess() {
    }

    /**
     * 倒计时 内部类：
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() { // 计时完毕时触发
            // Makes the button tappable again and restores its label once the countdown ends, or
            // when onDestroy calls this directly.
            findViewById<BLTextView>(R.id.tv_code).isClickable = true

            findViewById<BLTextView>(R.id.tv_code).text = "获取"
        }

        override fun onTick(millisUntilFinished: Long) { // 计时过程显示
            // The button is made unclickable on every tick, not just once, so it stays locked for
            // the whole countdown.
            findViewById<BLTextView>(R.id.tv_code).isClickable = false
            // Integer division truncates to whole seconds. For example, 45300 ms remaining shows
            // "45s", and any remainder below 1000 ms shows "0s".
            findViewById<BLTextView>(R.id.tv_code).text = "" + millisUntilFinished / 1000 + "s"
        }

    }

    /**
     * Calls onFinish to restore the code button, then cancel to stop any further ticks. Setting
     * the field to null makes later safe calls on it do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        time?.onFinish()
        time?.cancel()
        time = null
    }

    /**
     * Registration success simply closes this screen; nothing is passed back to the previous
     * activity.
     */
    override fun onRegistSuccess() {
        finish()
    }

    /**
     * Shows the shared lazily created loader; it is paired with hideLoading below.
     */
    override fun showLoading() {
        LatteLoader.showLoading(loadingdialog)
    }
    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingdialog)
    }

}
